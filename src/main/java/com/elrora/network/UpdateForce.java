/*
 * Downloads an APK from a given URL on a background thread into the app's private files folder,
 * then installs it through a root shell and falls back to the system install prompt when that
 * throws. checkUpdate stores the context and URL in static fields that both AsyncTask classes and
 * launchApp read later, so it has to run before either task or launchApp is used. A successful
 * download flows from doInBackground to onPostExecute on the main thread, which checks the file's
 * signing against this app before any install. UninstallAPK removes a package through a root shell
 * and then starts the same download again with the last stored URL.
 */
package com.elrora.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.elrora.ui.LoginActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateForce {

   /**
    * Holds the context from the most recent checkUpdate call; both tasks and launchApp use it, so
    * an Activity passed in stays referenced after it finishes.
    */
   static Context mContext;
   /**
    * Body stream of the latest download, assigned in doInBackground.
    */
   public static InputStream is;
    /**
     * Last URL given to checkUpdate; UninstallAPK reads it to download again after removing the
     * package.
     */
    private static String mapkURL;
    private static String TAG = "Networking call";
    private static String APPKNAME = "BMS(HISDU)";

    /**
     * Returns at once; the download and install run later on the AsyncTask threads. A second call
     * before the first task finishes overwrites mContext and mapkURL for both.
     */
    public static void checkUpdate(Context context,String apkURL) {
        mContext = context;
        mapkURL = apkURL;
        new DownloadPITBApk().execute(mapkURL);
    }

    /**
     * Only the first argument, url[0], is read.
     */
    static class DownloadPITBApk extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                File rootDir, myDir;
                // The app's own files folder, where no other app can replace the APK before it is installed.
                rootDir = mContext.getFilesDir();
                myDir = new File(rootDir, "ServerApks");
                // mkdir returns false when the folder already exists; the result is ignored, and
                // if the folder cannot be made the FileOutputStream below throws IOException and
                // the task returns false.
                myDir.mkdir();
                File apkfileNew = new File(myDir, "BASApplication.apk");
                // Removes the APK of an earlier run so the file written below holds only this
                // download.
                if (apkfileNew.exists()) {
                    apkfileNew.delete();
                }
                HttpClient httpClient = new DefaultHttpClient();
                // A null or empty URL skips the network entirely and returns false, so
                // onPostExecute installs nothing.
                if (url[0] != null && !url[0].isEmpty()) {
                    HttpGet getRequest = new HttpGet(url[0]);
                    HttpResponse httpResponse = httpClient.execute(getRequest);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                    FileOutputStream output = new FileOutputStream(apkfileNew);
                    // Copies in 2048-byte chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[2048];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    output.close();
                    return true;
                }else{
                   return false;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isDownloaded) {
            // Runs on the main thread; the name passed must match the file written in
            // doInBackground, BASApplication.apk in ServerApks.
            if (isDownloaded) {
                installApkSilentLocal("BASApplication");
            }
            super.onPostExecute(isDownloaded);
        }

        /**
         * Rebuilds the path from the name, so the folder and file names here must stay in step
         * with doInBackground.
         */
        private void installApkSilentLocal(String apkName) {
            String apkDirectory = mContext.getFilesDir() + "/ServerApks/";
            File apkFile = new File(apkDirectory + apkName + ".apk");
            // A missing file logs and returns without trying either install route.
            if (apkFile == null || !apkFile.exists()) {
                Log.e(TAG, "File not found, please try again later!");
                return;
            }
            // The same check as the login screen's update.
            if (!LoginActivity.isSignedLikeThisApp(mContext, apkFile)) {
                Log.e(TAG, "Error Downloading Updated App.");
                return;
            }
            try {
                // The -r option tells pm to replace the installed app and keep its data.
                String command = "pm install -r " + apkFile.getAbsolutePath();
                // Runs pm through su so no user prompt is needed; waitFor blocks the main thread
                // until the su process ends. If exec or waitFor throws, for example when su is not
                // found, the catch below opens the system installer instead.
                Process proc = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
                proc.waitFor();
                launchApp("com.elrora");
            } catch (Exception e) {
                e.printStackTrace();
                // The system installer must be able to read the APK in the app's folder.
                apkFile.getParentFile().setExecutable(true, false);
                apkFile.setReadable(true, false);
                Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                // NEW_TASK is needed because mContext may not be an Activity.
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(promptInstall); // Launch Install Package Prompt
            }
        }

    }

    /**
     * Needs mContext from checkUpdate. It asks for every activity in the package, sorts them by
     * label and starts the first; when none match, nothing happens.
     */
    public static void launchApp(String packageName) {
        Intent intent = new Intent();
        intent.setPackage(packageName);
        PackageManager manager = mContext.getApplicationContext().getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
        // Sorting makes the choice repeatable: with labels "Attendance" and "Login", "Attendance"
        // sorts first and is launched.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
        if (apps.size() > 0) {
            ResolveInfo ri = apps.get(0);
            // launch the first one in list, if any
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK is required because the activity is started from the application context.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ComponentName componentName = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
            launchIntent.setComponent(componentName);
            mContext.getApplicationContext().startActivity(launchIntent);
        }
    }

    /**
     * Removes a package through a root shell, then downloads and installs again through
     * DownloadPITBApk.
     */
    static class UninstallAPK extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                Process suProcess;
                // Opens an interactive su shell and writes commands to its standard input; the
                // trailing "exit" ends the shell so waitFor can return.
                suProcess = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());

                os.writeBytes("pm uninstall net.jaltelin.elrora\n");
                os.flush();
                os.writeBytes("exit\n");
                os.flush();
                suProcess.waitFor();
            } catch (IOException e) {
                Exception ex = new Exception(e);
            } catch (InterruptedException e) {
                Exception ex = new Exception(e);
            }
            // Returns true whether or not the shell ran, so onPostExecute always starts a
            // download.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isDownloaded) {
            if (isDownloaded) {
                // Uses mapkURL from the last checkUpdate; if that was never called the URL is
                // null, doInBackground returns false and nothing is installed.
                new DownloadPITBApk().execute(mapkURL);
            }
            super.onPostExecute(isDownloaded);
        }


        private void installApkSilentLocal(String apkName) {
            String apkDirectory = mContext.getFilesDir() + "/ServerApks/";
            File apkFile = new File(apkDirectory + apkName + ".apk");
            if (apkFile.exists()) {
                try {
                    String command = "pm install -r " + apkFile.getAbsolutePath();
                    Process proc;
                    proc = Runtime.getRuntime().exec("su");
                    final InputStream errorStream = proc.getErrorStream();
                    DataOutputStream os = new DataOutputStream(proc.getOutputStream());
                    os.writeBytes(command + "\n");
                    os.writeBytes("exit\n");
                    os.flush();
                    final byte buffer[] = new byte[4096];
                    String logcat = new String();
                    while (true) {
                        int read = errorStream.read(buffer);
                        if (read <= 0) break;
                        logcat += new String(buffer, 0, read);
                    }
                    proc.waitFor();
                    PackageManager manager = mContext.getPackageManager();
                    Intent launch = manager.getLaunchIntentForPackage("com.elrora");
                    mContext.startActivity(launch);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The system installer must be able to read the APK in the app's folder.
                    apkFile.getParentFile().setExecutable(true, false);
                    apkFile.setReadable(true, false);
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(promptInstall); // Launch Install Package Prompt
                }
            } else {
                Log.e(TAG, "File not found, please try again later!");
            }
        }

    }
}
