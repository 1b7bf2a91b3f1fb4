// Stand-in for MobSDK's operation callback (the SDK is not served by Maven Central).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
