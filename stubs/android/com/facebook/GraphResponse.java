// Stand-in for the Facebook SDK's GraphResponse (the stand-in hands the answer to the callback as a JSONObject).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
