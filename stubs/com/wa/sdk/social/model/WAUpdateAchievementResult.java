// Stand-in for the publisher's SDK (served by no registry): an unlocked achievement.
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

public class WAUpdateAchievementResult extends WAResult {
    public WAUpdateAchievementResult(int code, String message) {
        super(code, message);
    }
}
