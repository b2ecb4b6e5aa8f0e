/*
 * Renders the selected user's allergy card as HTML from a Mustache template and passes it to the
 * Android print framework as an A4 portrait document. onCreate installs a WebView client and
 * starts renderAllergyCard. That method zips the template text, the selected user and all
 * allergies on a computation thread. It flattens the entities through TemplateAdapter into
 * string-only view models and renders them with ApassMustacheFactory, which adds a translate(key)
 * lookup for string resources. The HTML is loaded into the WebView on the main thread; its
 * onPageFinished callback calls printPdf, which shows a warning below KitKat and otherwise starts
 * a print job. The Rx subscription is kept so onDestroy can cancel rendering.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.github.mustachejava.MustacheFactory;
import com.github.mustachejava.reflect.ReflectionObjectHandler;
import com.github.mustachejava.util.GuardException;
import com.github.mustachejava.util.Wrapper;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.AssetUtils;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.presentation.ui.fragment.WarningDialogFragment;
import es.lorroto.allergiepass.util.DateUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class ExportPdfActivity extends BaseToolbarActivity {

    private WebView webView;
    private ProgressBar progress;
    /**
     * Created on first render by getMustacheFactory and reused afterwards.
     */
    private MustacheFactory mustacheFactory;
    /**
     * Holds the pending render so onDestroy can unsubscribe it.
     */
    private Subscription subscription;

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext and onError from touching webView and progress after the
        // activity is destroyed; the null check covers a destroy that happens before
        // renderAllergyCard assigned the field.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.internet_needs_view);
        progress = (ProgressBar) findViewById(R.id.progress_loader_centered);

        // The client is installed before renderAllergyCard loads any content, so the first
        // onPageFinished is not missed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //this will avoid opening the web page in browser rather it opens within webview.
                return false;
            }

            // Runs after every load that finishes in this WebView, and each one calls printPdf.
            @Override
            public void onPageFinished(WebView webView, String url) {
                printPdf(webView);
            }
        });

        renderAllergyCard();
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.EXPORT_PDF_TITLE);
    }

    private void printPdf(WebView webview) {
        // WebView print adapters need KITKAT. Confirming the dialog finishes the activity;
        // cancelling does nothing, so the rendered card stays on screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // android version is less then kitkat, and does not support printing via webview
            showKitkatWarknig(ExportPdfActivity.this).setOnConfirmListener(new WarningDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // finish the activity
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            createWebPrintJob(webview);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document");
        } else {
            printAdapter = webView.createPrintDocumentAdapter();
        }
        PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(
                PrintAttributes.MediaSize.ISO_A4.asPortrait()).build();
        String jobName = getString(R.string.app_name) + " " + "Document";

        printManager.print(jobName, printAdapter, printAttributes);
    }

    /**
     * Public and static, taking any FragmentActivity; it returns the fragment so the caller can
     * attach an OnConfirmListener, as printPdf does.
     */
    public static WarningDialogFragment showKitkatWarknig(FragmentActivity activity) {
        return WarningDialogFragment.show(activity, R.string.PREMIUM_FEATURE_WARNING_PDF_ANDROID_KITKAT_AND_HIGHER);
    }

    private void renderAllergyCard() {
        // The spinner stays visible until onNext or onError hides it.
        progress.setVisibility(View.VISIBLE);
        // zip emits once, after each of the three sources has produced an item, and combines them
        // in the Func3. The argument of Observable.just is evaluated when the chain is built, so
        // the asset is read on the calling thread, not on the computation scheduler.
        subscription = Observable
                .zip(
                        Observable.just(AssetUtils.readTextFileFromAssets("pdf_template/HTMLTemplate-AllergyCard.mustache")),
                        new UserModel().getSelectedObservable(),
                        new AllergyModel().getAllObservable(),
                        new Func3<String, LocalUserEntity, Collection<AllergyEntity>, String>() {
                            @Override
                            public String call(String template, LocalUserEntity user, Collection<AllergyEntity> allergyList) {
                                TemplateAdapter adapter = new TemplateAdapter();
                                // The keys of this map are the top-level names the template can
                                // reference.
                                HashMap<String, Object> scopes = new HashMap<>();
                                scopes.put("personal_data",
                                        adapter.setPersonalData(user.getUserData().getPersonalData())
                                );
                                scopes.put("doctors",
                                        adapter.setDoctors(user.getUserData().getDoctors())
                                );
                                scopes.put("emergencyContacts",
                                        adapter.setEmergencyContacts(user.getUserData().getEmergencyContacts())
                                );
                                scopes.put("medicaments",
                                        adapter.setMedicaments(user.getUserData().getMedicaments())
                                );
                                // medicamentStorage goes into the scope as the raw value from the
                                // user data, without a view model.
                                scopes.put("medicamentStorage", user.getUserData().getMedicamentStorage());
                                scopes.put("testedMedicaments",
                                        adapter.setTestedMedicaments(user.getUserData().getTestedMedicaments())
                                );
                                scopes.put("allergies",
                                        adapter.setAllergies((List<AllergyEntity>) allergyList)
                                );
                                // The factory is reused across renders; the string argument is
                                // only the name the compiled template is registered under.
                                Mustache mustache = getMustacheFactory().compile(new StringReader(template), "example");
                                Writer writer = new StringWriter();
                                mustache.execute(writer, scopes);
                                return writer.toString();
                            }
                        }
                )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progress.setVisibility(View.GONE);
                        showMessage(R.string.ERROR);
                    }

                    @Override
                    public void onNext(String htmlData) {
                        // The base URL points to the pdf_template asset folder, so relative
                        // references in the HTML resolve against it. When this load finishes,
                        // onPageFinished starts printing.
                        webView.loadDataWithBaseURL("file:///android_asset/pdf_template/", htmlData, "text/html", "UTF-8", null);
                        progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called from the Func3, so on the computation thread.
     */
    private MustacheFactory getMustacheFactory() {
        if (mustacheFactory == null) {
            mustacheFactory = new ApassMustacheFactory();
        }

        return mustacheFactory;
    }

    /**
     * Converts stored entities into plain objects whose String fields the Mustache reflection
     * handler reads by name. Each setter builds a fresh list or model, stores it in a field and
     * returns it; renderAllergyCard uses the returned value. A null or empty input list yields an
     * empty list. The models are non-static inner classes, so they need an adapter instance.
     */
    public static class TemplateAdapter {

        private PersonalDataModel personal_data;
        private List<DoctorDataModel> doctors;
        private List<EmergencyContactDataModel> emergencyContacts;
        private List<MedicamentDataModel> medicaments;
        private List<TestedMedicamentDataModel> testedMedicaments;
        private ArrayList<AllergyDataModel> allergies;

        public PersonalDataModel setPersonalData(PersonalDataEntity personalData) {
            personal_data = new PersonalDataModel(personalData);
            return personal_data;
        }

        /**
         * Unlike contacts, medicaments and tested medicaments, doctors are not filtered by
         * emptiness, so a doctor entry with all fields null still becomes a model.
         */
        public List<DoctorDataModel> setDoctors(List<DoctorEntity> doctorEntityList) {
            doctors = new ArrayList<>();

            if (doctorEntityList != null && doctorEntityList.size() > 0) {
                for (DoctorEntity doctorEntity : doctorEntityList) {
                    doctors.add(new DoctorDataModel(doctorEntity));
                }
            }

            return doctors;
        }

        /**
         * A contact is dropped when first name, last name and phone are all empty; a relationship
         * alone does not keep it.
         */
        public List<EmergencyContactDataModel> setEmergencyContacts(List<EmergencyContactEntity> list) {
            emergencyContacts = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (EmergencyContactEntity data : list) {
                    EmergencyContactDataModel emergencyContact = new EmergencyContactDataModel(data);
                    if (!emergencyContact.isEmpty()) {
                        emergencyContacts.add(emergencyContact);
                    }
                }
            }
            return emergencyContacts;
        }

        /**
         * A medicament is kept if any of name, mg or amount is non-empty; type and unit alone do
         * not keep it.
         */
        public List<MedicamentDataModel> setMedicaments(List<MedicamentEntity> list) {
            medicaments = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (MedicamentEntity data : list) {
                    MedicamentDataModel medication = new MedicamentDataModel(data);
                    if (!medication.isEmpty()) {
                        medicaments.add(medication);
                    }
                }
            }
            return medicaments;
        }

        /**
         * A tested medicament is kept if either name or the formatted test date is non-empty.
         */
        public List<TestedMedicamentDataModel> setTestedMedicaments(List<MedicamentTestedEntity> list) {
            testedMedicaments = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for(MedicamentTestedEntity data : list) {
                    TestedMedicamentDataModel medicament = new TestedMedicamentDataModel(data);
                    if (!medicament.isEmpty()) {
                        testedMedicaments.add(medicament);
                    }
                }
            }
            return testedMedicaments;
        }

        /**
         * Entries whose deleted flag is TRUE are skipped; a null flag counts as not deleted. For
         * flags null, true and false, two models are returned.
         */
        public List<AllergyDataModel> setAllergies(List<AllergyEntity> list) {
            allergies = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (AllergyEntity data : list) {
                    // The null check matters because unboxing a null Boolean would throw
                    // NullPointerException.
                    if (data.getDeleted() != null && data.getDeleted()) {
                        continue;
                    }

                    allergies.add(new AllergyDataModel(data));
                }
            }

            return allergies;
        }

        /**
         * A null entity leaves every field null, so the template sees them as empty. Dates are
         * formatted with the dateFormat string resource, and gender and weight go through
         * toString.
         */
        public class PersonalDataModel {
            protected String firstName;
            protected String lastName;
            protected String birthday;
            protected String email;
            protected String phone;
            protected String address;
            protected String zipCode;
            protected String city;
            protected String gender;
            protected String weight;
            protected String weightDate;

            public PersonalDataModel(PersonalDataEntity data) {
                if (data != null) {
                    firstName = data.getFirstName();
                    lastName = data.getLastName();
                    if (data.getBirthday() != null) {
                        birthday = DateUtils.getFormattedDate(data.getBirthday(), R.string.dateFormat);
                    }
                    email = data.getEmail();
                    phone = data.getPhone();
                    address = data.getAddress();
                    zipCode = data.getZipCode();
                    city = data.getCity();
                    if (data.getGender() != null) {
                        gender = data.getGender().toString();
                    }
                    if (data.getWeight() != null) {
                        weight = data.getWeight().toString();
                    }
                    if (data.getWeightDate() != null) {
                        weightDate = DateUtils.getFormattedDate(data.getWeightDate(), R.string.dateFormat);
                    }
                }
            }

        }

        /**
         * Copies the doctor fields as strings, converting gender with toString; a null entity
         * leaves every field null.
         */
        public class DoctorDataModel {
            protected String gender;
            protected String title;
            protected String firstName;
            protected String lastName;
            protected String address;
            protected String zipCode;
            protected String city;
            protected String email;
            protected String phone;
            protected String addressLine2;


            public DoctorDataModel(DoctorEntity data) {
                if (data != null) {
                    if (data.getGender() != null) {
                        gender = data.getGender().toString();
                    }
                    title = data.getTitle();
                    firstName = data.getFirstName();
                    lastName = data.getLastName();
                    address = data.getAddress();
                    zipCode = data.getZipCode();
                    city = data.getCity();
                    email = data.getEmail();
                    phone = data.getPhone();
                    title = data.getTitle();
                    addressLine2 = data.getAddressLine2();
                }
            }
        }

        public class EmergencyContactDataModel {
            protected String relationship;
            protected String firstName;
            protected String lastName;
            protected String phone;

            public EmergencyContactDataModel(EmergencyContactEntity data) {
                if (data != null) {
                    if (data.getRelationship() != null) {
                        // The relationship enum's ordinal indexes this string array, so the array
                        // order must match the enum's declaration order. An array shorter than the
                        // enum throws ArrayIndexOutOfBoundsException.
                        String[] relationStringArray = App.getAppContext().getResources().getStringArray(R.array.emergency_contact_relation_array);
                        relationship = relationStringArray[data.getRelationship().ordinal()];
                    }
                    firstName = data.getFirstName();
                    lastName = data.getLastName();
                    phone = data.getPhone();
                }
            }

            public boolean isEmpty() {
                return (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(phone));
            }
        }

        /**
         * mg and amount come from the entity's string getters, and unit through toString when
         * present.
         */
        public class MedicamentDataModel {
            protected String medicamentType;
            protected String name;
            protected String mg;
            protected String amount;
            protected String unit;

            public MedicamentDataModel(MedicamentEntity data) {
                if (data != null) {
                    medicamentType = data.getMedicamentType();
                    name = data.getName();
                    mg = data.getMgString();
                    amount = data.getAmountString();
                    if (data.getUnit() != null) {
                        unit = data.getUnit().toString();
                    }
                }
            }

            public boolean isEmpty() {
                return (TextUtils.isEmpty(name) && TextUtils.isEmpty(mg) && TextUtils.isEmpty(amount));
            }
        }

        /**
         * Holds the name, the test value as text and the test date formatted with the dateFormat
         * resource; a null entity leaves all three null.
         */
        public class TestedMedicamentDataModel {
            protected String name;
            protected String test;
            protected String testDate;

            public TestedMedicamentDataModel(MedicamentTestedEntity data) {
                if (data != null) {
                    name = data.getName();
                    test = data.getTest().toString();
                    testDate = DateUtils.getFormattedDate(data.getTestDate(), R.string.dateFormat);
                }
            }

            public boolean isEmpty() {
                return (TextUtils.isEmpty(name) && TextUtils.isEmpty(testDate));
            }


        }

        /**
         * This model has no null check on data. setAllergies has already called getDeleted on each
         * element, so data is non-null here. validation stays null when the entity has none, so a
         * template section on it renders nothing.
         */
        public class AllergyDataModel {
            protected String specialName;
            protected String generalName;
            protected String reactionDate;
            protected String symptomsString;
            protected String diagnoseDate;
            protected String remarksString;
            protected String patientProofRemarks;
            protected String clinicalManifestation;
            protected String allergen;
            protected ValidationDataModel validation;


            public AllergyDataModel(AllergyEntity data) {
                specialName = data.getSpecialName();
                generalName = data.getGeneralName();
                reactionDate = DateUtils.getFormattedDate(data.getReactionDate(), R.string.dateFormat);
                symptomsString = data.getSymptomsString();
                diagnoseDate = DateUtils.getFormattedDate(data.getDiagnoseDate(), R.string.dateFormat);
                remarksString = data.getRemarksString();
                patientProofRemarks = data.getPatientProofRemarks();
                clinicalManifestation = data.getClinicalManifestation();
                allergen = data.getAllergen();
                if (data.getValidation() != null) {
                    validation = new ValidationDataModel(data.getValidation());
                }
            }
        }

        /**
         * When data is non-null, the doctor model is always created, even if getDoctor returns
         * null. In that case its fields stay null.
         */
        public class ValidationDataModel {
            protected String validationStatusTitle;
            protected String requestTimestamp;
            protected ValidationDoctorDataModel doctor;

            public ValidationDataModel(Validation data) {
                if (data != null) {
                    validationStatusTitle = data.getStatusTitle();
                    requestTimestamp = DateUtils.getFormattedDate(data.getRequestTime(), R.string.dateFormat);
                    doctor = new ValidationDoctorDataModel(data.getDoctor());
                }
            }
        }

        /**
         * The template must use these field names as written, for example firstname and address_1,
         * because lookup is by field name.
         */
        public class ValidationDoctorDataModel {
            protected String title;
            protected String firstname;
            protected String lastname;
            protected String address_1;
            protected String zip;
            protected String city;

            public ValidationDoctorDataModel(Validation.ValidationDoctor data) {
                if (data != null) {
                    title = data.getTitle();
                    firstname = data.getFirstname();
                    lastname = data.getLastname();
                    address_1 = data.getAddressLine1();
                    zip = data.getZip();
                    city = data.getCity();
                }
            }
        }
    }

    /**
     * Extends the default factory only by replacing its object handler, so templates can call
     * translate(key) besides normal lookups.
     */
    public static class ApassMustacheFactory extends DefaultMustacheFactory {

        /**
         * The anchors require the whole name to be a translate call. The greedy group captures
         * everything between "translate(" and the final ")". For example,
         * "translate(EXPORT_PDF_TITLE)" gives the group "EXPORT_PDF_TITLE".
         */
        private Pattern translatePattern = Pattern.compile("^translate\\((.*)\\)$");

        public ApassMustacheFactory() {
            super();

            initObjectHandler();
        }

        private void initObjectHandler() {
            // Every variable or section name in the template passes through find.
            setObjectHandler(new ReflectionObjectHandler() {
                @Override
                public Wrapper find(final String name, final Object[] scopes) {
                    // "translate(key)" resolves to the app's string resource of that name
                    Matcher matcher = translatePattern.matcher(name);
                    if (matcher.find()) {
                        final String stringResName = matcher.group(1);
                        // getIdentifier returns 0 for an unknown resource name, and getString(0)
                        // then throws Resources.NotFoundException. That exception propagates out
                        // of rendering.
                        int resId = App.getAppContext().getResources().getIdentifier(stringResName, "string", App.getAppContext().getPackageName());
                        final String translated = App.getAppContext().getString(resId);

                        // The string is resolved once per find call, and the wrapper ignores the
                        // scopes, so the same text is returned wherever the tag appears.
                        return new Wrapper() {
                            @Override
                            public Object call(Object[] scopes) throws GuardException {
                                return translated;
                            }
                        };
                    } else {
                        // Any name that is not a translate call uses normal reflection lookup over
                        // the scopes. That covers the HashMap keys at the top level and the model
                        // fields inside sections.
                        return super.find(name, scopes);
                    }
                }
            });
        }
    }
}
