// Stand-in for the Facebook SDK (its AARs need support libraries no registry here serves), a
// sign-in and sharing service that is not rebuilt: a Graph API answer.
package com.facebook;

public class GraphResponse {
}
