// Stand-in for Google's push-service instance id result: the device token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
