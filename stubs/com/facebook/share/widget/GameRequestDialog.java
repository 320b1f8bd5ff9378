// Stand-in for the Facebook SDK (its AARs need support libraries no registry here serves), a
// sign-in and sharing service that is not rebuilt: a game request starts Facebook's request screen for
// result; its answer (extras "request" and "to"), handed to CallbackManager.onActivityResult,
// reaches the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 64213;

    /**
     * The activity is ignored in this stub, unlike the Facebook SDK, where the dialog keeps the
     * activity it is given in order to show its content later.
     */
    public GameRequestDialog(Activity activity) {
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("request") == null) {
                callback.onError(new FacebookException("Game request failed"));
            } else {
                ArrayList<String> to = data.getStringArrayListExtra("to");
                callback.onSuccess(new Result(data.getStringExtra("request"), to == null ? new ArrayList<String>() : to));
            }
        });
    }

    public static void show(Activity activity, GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage())
                .putExtra("data", content.getData())
                .putExtra("to", content.getTo());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
