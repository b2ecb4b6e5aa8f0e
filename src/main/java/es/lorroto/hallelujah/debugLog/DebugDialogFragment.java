/*
 * Shows recorded debug events one at a time in a dialog and lets the user export the one on
 * screen. On creation it reads the event list from LorrotoLogger, starts at the newest entry and
 * wires next/previous buttons that wrap around. Each move calls updateLog, which dispatches by
 * event type to a builder that assembles styled text on an IO thread and delivers it to the
 * TextView on the main thread. The last rendered text is kept in report; generateLogFile writes it
 * to the public Downloads folder and sendReport hands that file to a share chooser. Writing may
 * first need the storage permission, and its grant callback retries the export.
 */
package es.lorroto.hallelujah.debugLog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import es.lorroto.hallelujah.R;
import es.lorroto.hallelujah.views.IconView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DebugDialogFragment extends DialogFragment {
    /**
     * responseTv receives the rendered event text; counterTv shows the position as "n of total".
     */
    private TextView responseTv, counterTv;
    /**
     * Zero-based index of the event on screen; the counter shows it plus one, and the buttons keep
     * it within 0..size-1 by wrapping.
     */
    int currentLog;
    private LorrotoLogger log;
    private RelativeLayout loading;
    /**
     * Full styled text of the event last rendered, kept before any display truncation; null until
     * a render succeeds or after one fails, and export does nothing while it is null.
     */
    private CharSequence report;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Filled lazily by getPackageName and reused for the file name and the report subject.
     */
    private String packageName;


    public static DebugDialogFragment getInstance() {
        return new DebugDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0xFF, 0xFF, 0xFF, 0xFF)));
        View view = inflater.inflate(R.layout.dialog_fragment_debug, container);

        responseTv = (TextView) view.findViewById(R.id.debugtext);
        TextView closeTv = (TextView) view.findViewById(R.id.debug_close);
        TextView reportTv = (TextView) view.findViewById(R.id.debug_report);
        counterTv = (TextView) view.findViewById(R.id.debug_counter);
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        IconView nextBtn = (IconView) view.findViewById(R.id.debug_next);
        IconView prevBtn = (IconView) view.findViewById(R.id.debug_prev);

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Exports whatever report holds now; if nothing has rendered yet, generateLogFile returns
        // null and sendReport returns at once.
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport(generateLogFile());
            }
        });

        log = LorrotoLogger.get();
        // With no logger or no events the view is returned without text and without next/previous
        // listeners, so those buttons do nothing and report stays null.
        if (log == null || log.getEvents()== null || log.getEvents().size() == 0) {
            return view;
        }
        // Starts at the newest event: with 5 events currentLog is 4 and the counter reads "5 of
        // 5".
        currentLog = log.getEvents().size()-1;
        counterTv.setText(currentLog + 1 + " of " + log.getEvents().size());
        updateLog(log.getEvents().get(currentLog));
        // Keeps long lines, such as pretty-printed JSON, unwrapped so their indentation stays
        // readable.
        responseTv.setHorizontallyScrolling(true);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping past the last event wraps to the first: with 3 events, index 2 becomes
                // 0. The size is read again on each click, so events added since the dialog opened
                // are included.
                if (((log.getEvents().size() - 1) == currentLog)) {
                    currentLog = 0;
                } else {
                    currentLog++;
                }
                counterTv.setText(currentLog + 1 + " of " + log.getEvents().size());
                updateLog(log.getEvents().get(currentLog));
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from the first event wraps to the last one.
                if (currentLog == 0) {
                    currentLog = (log.getEvents().size() - 1 );
                } else {
                    currentLog--;
                }
                counterTv.setText(currentLog + 1 + " of " + log.getEvents().size());
                updateLog(log.getEvents().get(currentLog));
            }
        });
        return view;
    }

    /**
     * Pretty-prints JSON text when it parses to an object or array. Scalars, such as a bare string
     * or number, and any text that fails to parse come back unchanged.
     */
    public String prettiefyJSON(String json) {
        String jsonPrettier = "";
        JsonParser parser = new JsonParser();
        JsonElement object = null;
        try {
            object = parser.parse(json);
            // A scalar result is discarded so that only structured JSON gets reformatted.
            if (!object.isJsonObject() && !object.isJsonArray()) {
                object = null;
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
        }
        if (object != null) {
            // Gson's pretty printing puts each member on its own indented line, and the
            // key-colouring loops in the event builders rely on that one-key-per-line layout.
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();
            jsonPrettier = gson.toJson(object);
        } else {
            jsonPrettier = json;
        }
        return jsonPrettier;
    }


    /**
     * Only server and notification events are rendered; any other Event subtype leaves the current
     * text and report unchanged.
     */
    private void updateLog(Event event) {
        if (event instanceof ServerEvent) {
            parseServerEvent((ServerEvent)event);
        } else if (event instanceof NotificationEvent) {
            parseNotificationEvent((NotificationEvent)event);
        }

    }

    /**
     * Builds the notification view as "Label: value" lines with each value coloured, followed by
     * the pretty-printed payload with its keys coloured. The building runs on the IO scheduler and
     * the result is applied on the main thread.
     */
    private void parseNotificationEvent(NotificationEvent event) {
        // Captured by the subscriber so onNext can log how long building and display took.
        final long start = System.currentTimeMillis();
        // The spinner stays visible until onNext or onError hides it.
        loading.setVisibility(View.VISIBLE);
        Observable.just(event).flatMap(new Func1<NotificationEvent, Observable<CharSequence>>() {
        @Override
        public Observable<CharSequence> call(NotificationEvent event) {
            String titleString = "Notification Received";
            SpannableString title = new SpannableString(titleString + "\n\n");
            // The heading is drawn at 1.75 times the normal text size.
            title.setSpan(new RelativeSizeSpan(1.75f), 0, title.length(), 0);

            SpannableString type = new SpannableString("NotificationType: " + event.getPushType() + "\n\n");
            // The value colour starts two characters past the first colon, skipping ": ". In
            // "NotificationType: X" the colon is at index 16, so the span starts at 18 and runs to
            // the end, including the blank line.
            type.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), type.toString().indexOf(":") + 2, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString received = new SpannableString("Received: " + event.getReceived() + "\n");
            received.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), received.toString().indexOf(":") + 2, received.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString notTitle = new SpannableString("Title: " + event.getTitle() + "\n");
            notTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), notTitle.toString().indexOf(":") + 2, notTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString notMessage = new SpannableString("Message: " + event.getMessage() + "\n");
            notMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), notMessage.toString().indexOf(":") + 2, notMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString matchId = new SpannableString("MatchId: " + event.getMatchId() + "\n");
            matchId.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), matchId.toString().indexOf(":") + 2, matchId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString url = new SpannableString("Url: " + event.getSchemaUrl() + "\n\n");
            url.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), url.toString().indexOf(":") + 2, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // An empty or missing payload contributes no text, so the block ends after the URL
            // line.
            SpannableString payload = new SpannableString("");
            if (!TextUtils.isEmpty(event.getPayload())) {
                // Any "\/" sequence is turned back into a plain slash before display.
                payload = new SpannableString("Notification Payload\n" + prettiefyJSON(event.getPayload()).replace("\\/", "/") + "\n\n");

                // Colour each quoted key and the rest of its line
                int start = 0;
                // Payloads of 40000 characters or more are shown without key colours.
                if (event.getPayload().length() < 40000) {

                    // The counter only caps the number of passes; each pass colours one key line
                    // and moves start past it.
                    for (int i=0; i < payload.length(); i++) {
                        // Trace for a line `  "id": 5`: index is the opening quote, indexF the
                        // closing quote, the key span covers both quotes, and the value span runs
                        // from the space after the colon to the start of the next line.
                        int index = payload.toString().indexOf("\"", start);
                        // indexOf returns -1 when no quote remains, which is below start, so the
                        // scan ends.
                        if (index < start) {
                            break;
                        }
                        int indexF = payload.toString().indexOf("\"", index+1);
                        int indexF2 = payload.toString().indexOf("\n", index+1);
                        // The key ends at its closing quote or at the line end, whichever comes
                        // first.
                        indexF = (indexF < indexF2)?indexF:indexF2;

                        if (index == -1 && indexF > 0) {
                            start = indexF;
                        } else {
                            if (index <= indexF) {
                                if (indexF == -1) {
                                    indexF = payload.length();
                                }
                                if (start == indexF) {
                                    break;
                                }
                                // The end index is indexF+1 so that the closing quote is coloured
                                // with the key.
                                payload.setSpan(new ForegroundColorSpan(Color.parseColor("#2BA154")), index, indexF+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // index becomes the first character of the following line;
                                // indexF+2 skips the colon after the closing quote.
                                index = payload.toString().indexOf("\n", indexF+2) + 1;
                                payload.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), indexF + 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Resuming at the next line means quotes inside a string value are
                                // never taken for the start of a key.
                                start = index;
                            }
                        }
                    }
                }
            }
            // TextUtils.concat keeps each part's spans, and the parts appear in the order listed.
            return Observable.just(TextUtils.concat(title, type, received, notTitle, notMessage, matchId, url, payload));
        }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CharSequence>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // On failure the text and report are cleared, so a later export does nothing.
            e.printStackTrace();
            report = null;
            responseTv.setText("");
            loading.setVisibility(View.GONE);
        }

        @Override
        public void onNext(CharSequence charSequence) {
            // report keeps the complete text even when the display below is cut short.
            report = charSequence;
            // Anything longer than 100000 characters is cut to its first 100000 plus a notice. The
            // + concatenation produces a String, so the shortened text is shown without colour
            // spans.
            if (charSequence.length() > 100000) {
                responseTv.setText(charSequence.subSequence(0,100000) + "\n\n...\n\nREPORT TO OBTAIN FULL TRACE");
            } else {
                responseTv.setText(charSequence);
            }
            loading.setVisibility(View.GONE);
            Log.d("debug rendering: ", (System.currentTimeMillis() - start) +"ms");
        }
    });

    }

    /**
     * Builds the server-request view: URL, connection details, timing, request headers and body,
     * then response headers and body. Header values and JSON keys are coloured by the same kind of
     * scan used for notifications. It runs on the IO scheduler and is applied on the main thread.
     */
    private void parseServerEvent(ServerEvent event) {
        final long start = System.currentTimeMillis();
        loading.setVisibility(View.VISIBLE);
        Observable.just(event).flatMap(new Func1<ServerEvent, Observable<CharSequence>>() {
            @Override
            public Observable<CharSequence> call(ServerEvent event) {
                String titleString = "Server Request";
                SpannableString title = new SpannableString(titleString + "\n\n");
                title.setSpan(new RelativeSizeSpan(1.75f), 0, title.length(), 0);
                SpannableString url = new SpannableString("URL: " + event.getUrl() + "\n\n");
                // The URL and the timing line each get their own colour; the other detail values
                // share the notification value colour.
                url.setSpan(new ForegroundColorSpan(Color.parseColor("#03B1DC")), url.toString().indexOf(":") + 2, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



                SpannableString protocol = new SpannableString("Protocol: " + event.getProtocol() + "\n");
                protocol.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), protocol.toString().indexOf(":") + 2, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString host = new SpannableString("Host: " + event.getHost() + "\n");
                host.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), host.toString().indexOf(":") + 2, host.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString endpoint = new SpannableString("Endpoint: " + event.getEndpoint() + "\n");
                endpoint.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), endpoint.toString().indexOf(":") + 2, endpoint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString auth = new SpannableString("Authority: " + event.getAuthority() + "\n\n");
                auth.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), auth.toString().indexOf(":") + 2, auth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // getTimeMillis is the difference between OkHttp's sent and received timestamps
                // that DebugInterceptor stores.
                SpannableString time = new SpannableString("Response Received in: " + event.getTimeMillis() + "ms\n\n");
                time.setSpan(new ForegroundColorSpan(Color.parseColor("#DC6103")), time.toString().indexOf(":") + 2, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Each header line looks like "name: value", and the value is coloured from two
                // characters past its colon to the line separator.
                SpannableString requestHeader = new SpannableString("RequestHeader" + "\n" + event.getRequestHeader() + "\n");
                // Colour each header value, from after "name: " to the end of its line
                int start = 0;
                for (int i = 0; i < requestHeader.length(); i++) {
                    int index = requestHeader.toString().indexOf(":", start);
                    int indexF = requestHeader.toString().indexOf(System.getProperty("line.separator"), index);
                    if (index == -1 && indexF > 0) {
                        start = indexF;
                    } else {
                        // The last line may have no separator, so its value runs to the end of the
                        // block.
                        if (indexF == -1) { indexF = requestHeader.length();}
                        // The scan stops when start no longer advances or, below, when it reaches
                        // the end of the block.
                        if (start == indexF) { break;}
                        requestHeader.setSpan(new ForegroundColorSpan(Color.BLACK), index + 2, indexF, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = indexF;
                        if (indexF == requestHeader.length()) { break;}
                    }
                }



                SpannableString requestBody = new SpannableString("");
                if (!TextUtils.isEmpty(event.getRequestBody())) {
                    requestBody = new SpannableString("RequestBody\n" + prettiefyJSON(event.getRequestBody()).replace("\\/", "/") + "\n\n");

                    // The same cursor is reused for each block, so it must be reset to 0 before
                    // every scan.
                    start = 0;
                    // The same 40000-character limit as the notification payload applies to the
                    // raw request body.
                    if (event.getRequestBody().length() < 40000) {

                        for (int i = 0; i < requestBody.length(); i++) {
                            int index = requestBody.toString().indexOf("\"", start);
                            if (index < start) {
                                break;
                            }
                            int indexF = requestBody.toString().indexOf("\"", index + 1);
                            int indexF2 = requestBody.toString().indexOf("\n", index + 1);
                            indexF = (indexF < indexF2) ? indexF : indexF2;

                            if (index == -1 && indexF > 0) {
                                start = indexF;
                            } else {
                                if (index <= indexF) {
                                    if (indexF == -1) {
                                        indexF = requestBody.length();
                                    }
                                    if (start == indexF) {
                                        break;
                                    }

                                    requestBody.setSpan(new ForegroundColorSpan(Color.parseColor("#2BA154")), index, indexF + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    index = requestBody.toString().indexOf("\n", indexF + 2) + 1;
                                    requestBody.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), indexF + 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    start = index;
                                }
                            }
                        }
                    }
                }


                // The status code goes into the heading, for example "(200)"; the headers come
                // from OkHttp's Headers text, which has one "name: value" per line.
                SpannableString responseHeader = new SpannableString("ResponeHeader" + " (" + event.getStatusCode() + ")\n" + event.getResponseHeader() + "\n");
                start = 0;
                for (int i=0; i < responseHeader.length(); i++) {
                    int index = responseHeader.toString().indexOf(":", start);
                    int indexF = responseHeader.toString().indexOf(System.getProperty("line.separator"), index);
                    if (index == -1 && indexF > 0) {
                        start = indexF;
                    } else {
                        if (indexF == -1) { indexF = responseHeader.length();}
                        if (start == indexF) { break;}
                        responseHeader.setSpan(new ForegroundColorSpan(Color.BLACK), index+2, indexF, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = indexF;
                        if (indexF == responseHeader.length()) { break;}
                    }
                }

                SpannableString responseBody;

                // Only bodies that begin with "{" or "[" go through the JSON formatter; anything
                // else is shown verbatim.
                if (event.getResponseBody().startsWith("{") || event.getResponseBody().startsWith("[")) {
                    responseBody = new SpannableString("ResponseBody" + "\n" + prettiefyJSON(event.getResponseBody()).replace("\\/", "/") + "\n");
                } else {
                    responseBody = new SpannableString("ResponseBody" + "\n" + event.getResponseBody() + "\n");
                }

                start = 0;
                // Keys are coloured only when the raw body is under 40000 characters and the built
                // block is longer than 64. Otherwise the span starts at 12, the length of
                // "ResponseBody", and stops before the final newline. For a body "OK", the block
                // is "ResponseBody\nOK\n", 16 characters long, so "\nOK" is coloured.
                if (event.getResponseBody().length() < 40000 && responseBody.length() > 64) {
                    for (int i=0; i < responseBody.length(); i++) {
                        int index = responseBody.toString().indexOf("\"", start);
                        if (index < start) {
                            break;
                        }
                        int indexF = responseBody.toString().indexOf("\"", index+1);
                        int indexF2 = responseBody.toString().indexOf("\n", index+1);
                        indexF = (indexF < indexF2)?indexF:indexF2;

                        if (index == -1 && indexF > 0) {
                            start = indexF;
                        } else {
                            if (index <= indexF) {
                                if (indexF == -1) {
                                    indexF = responseBody.length();
                                }
                                if (start == indexF) {
                                    break;
                                }
                                responseBody.setSpan(new ForegroundColorSpan(Color.parseColor("#2BA154")), index, indexF+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index = responseBody.toString().indexOf("\n", indexF+2) + 1;
                                responseBody.setSpan(new ForegroundColorSpan(Color.parseColor("#2B72A1")), indexF + 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                start = index;

                            }
                        }
                    }
                } else {
                    responseBody.setSpan(new ForegroundColorSpan(Color.BLACK), 12, responseBody.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The sections appear in this fixed order, and this combined text is what report
                // and the exported file contain.
                return Observable.just(TextUtils.concat(title, url, protocol, host, endpoint, auth, time, requestHeader, requestBody, responseHeader, responseBody));


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                report = null;
                responseTv.setText("");
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onNext(CharSequence charSequence) {
                report = charSequence;
                if (charSequence.length() > 100000) {
                    // The same 100000-character display cut applies as for notifications; report
                    // still holds the full text.
                    responseTv.setText(charSequence.subSequence(0,100000) + "\n\n...\n\nREPORT TO OBTAIN FULL TRACE");
                } else {
                    responseTv.setText(charSequence);
                }
                loading.setVisibility(View.GONE);
                Log.d("debug rendering: ", (System.currentTimeMillis() - start) +"ms");
            }
        });

    }

    /**
     * Writes the plain text of report to a file and returns its Uri, or null when there is nothing
     * to write, storage is not mounted, permission is still missing or the write fails.
     */
    private Uri generateLogFile() {
        if (report == null) { return null; }
        Uri path = null;
        File file = null;
        FileOutputStream fOutputStream = null;
        String  filename;
        // When external storage is not mounted, file stays null and the method returns null below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // On API 23 and above the storage permission is requested at runtime; this call
            // returns null, and onRequestPermissionsResult runs the export again once the
            // permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return null;
            }
            // The name depends only on the package, so each export overwrites the previous file.
            filename = "DEBUG_LOG_"+getPackageName()+".txt";
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),filename);
        }
        if (file == null) { return null; }
        try {
            fOutputStream = new FileOutputStream(file);
            // toString drops the colour spans, and getBytes encodes with the platform default
            // charset.
            fOutputStream.write(report.toString().getBytes());
            fOutputStream.close();
            // path is set only after a successful write; an IOException leaves it null, so
            // sendReport does nothing.
            path = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return path;
    }

    /**
     * When the system says a rationale should be shown, an alert explains the need first and its
     * OK button starts the request; otherwise the request starts directly. Without an attached
     * activity nothing happens.
     */
    private void requestPermission() {
        if (getActivity() != null) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("You must grant " + Manifest.permission.WRITE_EXTERNAL_STORAGE + " in order to generate a debug report")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestWriteExternalStoragePermissions();
                            }
                        })
                        .show();
            } else {
                requestWriteExternalStoragePermissions();
            }
        }

    }

    private void requestWriteExternalStoragePermissions() {
        if (getActivity() != null) {
            // Using the fragment's own requestPermissions sends the result back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant the export runs again from the start; a denial leaves it
                    // undone.
                    sendReport(generateLogFile());
                }
                return;
            }
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed recipient, a subject that includes the
     * package name, placeholder body text and the log file attached as a stream. The chooser lets
     * the user pick the sending app, and a null Uri means no export happened.
     */
    private void sendReport(Uri file) {
        if (file == null) { return; }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"android.errors@reports.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Android report - " + getPackageName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, "PLEASE WRITE A DESCRIPTION...");
        sendIntent.putExtra(Intent.EXTRA_STREAM, file);
        startActivity(Intent.createChooser(sendIntent, "Send report..."));
    }

    /**
     * Resolves the package name from getContext on API 23+ and from getActivity below that; while
     * neither is available it returns null and tries again on the next call.
     */
    private String getPackageName() {
        if (packageName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                if ( getContext() != null) {
                    packageName = getContext().getApplicationContext().getPackageName();
                }
            } else if (getActivity() != null){
                packageName = getActivity().getApplicationContext().getPackageName();
            }
        }
        return packageName;
    }
}
