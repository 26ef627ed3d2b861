// Stand-in for the Fabric SDK's AsyncTask (not available here): it runs as android.os.AsyncTask does.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
