/*
 * Checks a server for a newer build of the running app, downloads it and hands it to the system
 * installer. check runs an AsyncTask: onPreExecute shows a progress dialog, doInBackground posts
 * the package name, compares the returned versionCode with the installed one, streams the APK to
 * app-specific external storage and verifies it with matchesInstalledPackage, and onPostExecute
 * starts the install and finishes the activity. The task fields ok and toInstall carry the outcome
 * from the background step to onPostExecute.
 */
package es.lorroto.hallelujah.apkserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Updater {
    /**
     * Accepts the archive only if it parses, declares the same package name as the running app,
     * and has a signer set equal to the installed one; sets are compared, so order does not
     * matter. A NameNotFoundException from the installed lookup propagates to the caller.
     */
    private static boolean matchesInstalledPackage(Activity activity, File apk) throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !activity.getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0)
            return false;
        PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0)
            return false;
        return new HashSet<Signature>(Arrays.asList(archive.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    }

    public static void check(final Activity activity, final String packageName) {
        new AsyncTask<Void, Integer, String>() {

            ProgressDialog progressDialog;
            // Set true only after a download passes the signature check; onPostExecute installs
            // only then.
            boolean ok;
            File toInstall;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("Checking for updates");
                progressDialog.setMessage("Checking ...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Reset first, so any early return or exception leaves the installer unstarted.
                ok = false;
                try {
                    OkHttpClient okhttp = new OkHttpClient();
                    RequestBody postBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            "{\"package\":\"" + packageName + "\"}"
                    );
                    Request.Builder reqb = new Request.Builder();
                    reqb.url("http://apkserver.updates.example/check").post(postBody);
                    Request req = reqb.build();
                    Response response = okhttp.newCall(req).execute();
                    String result = response.body().string();

                    // These plain-text replies are returned as they are, without JSON parsing, so
                    // ok stays false.
                    if(result.equals("ERROR") || result.equals("NO_APP"))
                        return result;

                    JSONObject job = new JSONObject(result);

                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    int version = pInfo.versionCode;

                    Log.d("Updater.check", result);
                    Log.d("Updater.check", "local version: " + version);
                    // optInt yields 0 when versionCode is absent or not a number, so no download
                    // starts for a positive local code; equal or lower server codes are skipped as
                    // well.
                    if(job.optInt("versionCode") > version) {
                        Log.d("Updater.check", "downloading");
                        publishProgress(0);
                        okhttp = new OkHttpClient();

                        reqb = new Request.Builder();
                        reqb.url(job.optString("downloadLink"));
                        req = reqb.build();
                        response = okhttp.newCall(req).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }

                        int stringId = activity.getApplicationInfo().labelRes;
                        String appName = activity.getString(stringId);
                        // Named after the app label, so each download overwrites the previous file
                        // in the same folder.
                        toInstall = new File(activity.getExternalFilesDir("apk"), appName + ".apk");
                        Log.d("Updater.check", "local file: " + toInstall.getAbsolutePath());
                        OutputStream output = new BufferedOutputStream(new FileOutputStream(toInstall));
                        // The finally block closes the response and the file even if the copy
                        // throws.
                        try {
                            long total = 0, filelength = response.body().contentLength();
                            // The cast applies before the division and progress is counted in
                            // units of 1000 bytes: a length of 2,500,000 gives a maximum of 2500,
                            // and an unknown length of -1 gives 0.
                            progressDialog.setMax((int)filelength / 1000);
                            int count;
                            byte data[] = new byte[1024];
                            while ((count = response.body().byteStream().read(data)) != -1) {
                                output.write(data, 0, count);
                                total += count;
                                publishProgress((int) total / 1000);
                            }
                        } finally {
                            response.close();
                            output.close();
                        }

                        // Runs after the stream is closed so the package manager reads the
                        // complete file; a mismatching file is deleted and reported as an
                        // IOException.
                        if (!matchesInstalledPackage(activity, toInstall)) {
                            toInstall.delete();
                            throw new IOException("Downloaded package does not match the installed application");
                        }

                        ok = true;
                    }

                    // Returned also when no newer version exists; only ok tells onPostExecute
                    // whether to install.
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception, so onPostExecute logs nothing and does
                // not install.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s != null)
                    Log.d("Updater.check", s);
                if(ok) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the system package installer on the downloaded file through a file
                    // URI; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    intent.setDataAndType(Uri.fromFile(toInstall),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
                try {
                    progressDialog.dismiss();
                } catch(Exception e) {}
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                try {
                    // The first update, sent with 0 when a download starts, switches the dialog
                    // from checking to downloading; later updates carry counts of 1000-byte units
                    // against the maximum taken from the download length.
                    progressDialog.setTitle("New NIGHTLY build found");
                    progressDialog.setMessage("Downloading ...");
                    progressDialog.setProgress(values[0]);
                } catch(Exception e) {}
                super.onProgressUpdate(values);
            }
        }.execute();
    }
}
