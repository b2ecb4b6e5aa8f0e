/*
 * Exercises the data layer directly, without screens. It covers an encrypted round trip of a
 * user's whole data through local storage and the database, the bundled config rows, Swiss and
 * foreign phone-number checks, allergy comparison with uneven test lists, tolerant medicament
 * parsing, a medicament type read under a Turkish locale, and how often the retry operator
 * resubscribes before it gives up. Each test builds its own inputs. The storage test resets the
 * LocalStorage singleton itself because Robolectric keeps static state between tests.
 */
package es.lorroto.allergiepass.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.SwissPhonePrefixes;
import es.lorroto.allergiepass.data.db.DBHelper;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.jsonentity.util.ValidationDeserializer;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationItem;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.util.RetryWithDelay;
import es.lorroto.allergiepass.domain.model.MedicamentType;
import es.lorroto.allergiepass.domain.model.mapper.MedicamentMapper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The data layer under the user jobs: what a job test does not reach already.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void allUserDataIsWrittenEncryptedAndReadBack() throws Exception {
        // Drops any storage singleton left by an earlier test, so getInstance starts from a fresh
        // instance and not one holding another test's selected user.
        LocalStorage.instance = null;
        LocalUserEntity user = LocalStorage.getInstance().createNewUser("Anna");
        AllUserDataEntity data = new AllUserDataEntity();
        PersonalDataEntity personal = new PersonalDataEntity();
        personal.setFirstName("Anna");
        // A fixed millisecond value, so the birthday read back can be compared for exact equality.
        personal.setBirthday(new Date(315532800000L));
        data.setPersonalData(personal);
        // Two contacts, so the later check of index 1 also shows that list order is kept.
        data.setEmergencyContacts(Arrays.asList(contact("Max"), contact("Eva")));
        AllergyEntity allergy = new AllergyEntity();
        allergy.setGeneralName("Pollen");
        data.setAllergies(Collections.singletonList(allergy));
        MedicamentEntity medicament = new MedicamentEntity();
        medicament.setName("Cetirizin");
        data.setMedicaments(Collections.singletonList(medicament));
        DoctorEntity doctor = new DoctorEntity();
        doctor.setLastName("Arzt");
        data.setDoctors(Collections.singletonList(doctor));
        // The value that updateUserData returns is what gets written, not the bare data object.
        LocalStorage.getInstance().writeData(LocalStorage.getInstance().updateUserData(user, data));

        // Reads the raw stored bytes straight from the database. ISO-8859-1 maps each byte to
        // exactly one char, so the search cannot fail on invalid byte sequences, and not finding
        // the plain medicament name shows it is not stored as clear text.
        String stored = new String(DBHelper.getNewOpenDbHelper().retrieveUserData(user.getLocalId()), StandardCharsets.ISO_8859_1);
        assertFalse(stored.contains("Cetirizin"));

        // Reset again so the read comes from storage and not from data still held by the instance
        // that wrote it.
        LocalStorage.instance = null;
        AllUserDataEntity read = LocalStorage.getInstance().selectUser(user.getLocalId()).getUserData();
        assertEquals(personal.getBirthday(), read.getPersonalData().getBirthday());
        assertEquals("Eva", read.getEmergencyContacts().get(1).getFirstName());
        assertEquals("Pollen", read.getAllergies().get(0).getGeneralName());
        assertEquals("Cetirizin", read.getMedicaments().get(0).getName());
        assertEquals("Arzt", read.getDoctors().get(0).getLastName());
    }

    @Test
    public void configCsvHasEveryRowType() {
        ConfigHelper config = ConfigHelper.getInstance();
        List<List<ConfigItem>> lists = Arrays.asList(config.getUrlItemList(), config.getPrognosisItemList(),
                config.getPlantsItemList(), config.getGuideItemList(), config.getTestItemList(),
                config.getOffersItemList(), config.getInfolineItemList(), config.getNewsletterItemList());
        for (List<ConfigItem> list : lists) {
            assertFalse(list.isEmpty());
        }
        // The URL list must hold the ozone row with a web link; the loop returns on the first
        // match and the test fails only when no row matches.
        for (ConfigItem item : config.getUrlItemList()) {
            if (ConfigItem.OZON_ID.equals(item.getId())) {
                // startsWith("http") accepts both http and https links.
                assertTrue(item.getTiny_url().startsWith("http"));
                return;
            }
        }
        throw new AssertionError("no ozone URL row");
    }

    @Test
    public void phoneNumbersWithCountryCodes() {
        SwissPhonePrefixes prefixes = SwissPhonePrefixes.getInstance();
        // Swiss numbers with 0041 or +41, with or without spaces or a leading 0 after the code,
        // pass when the prefix is known; 99 is expected to be unknown.
        assertTrue(prefixes.validatePhoneNumber("0041 79 1234567"));
        assertFalse(prefixes.validatePhoneNumber("0041 99 1234567"));
        assertTrue(prefixes.validatePhoneNumber("+41 079 1234567"));
        assertTrue(prefixes.validatePhoneNumber("+41791234567"));
        // A French number shows that other country codes are accepted too.
        assertTrue(prefixes.validatePhoneNumber("+33 612 345678"));
        // A national number without a country code is rejected.
        assertFalse(prefixes.validatePhoneNumber("079 123 45 67"));
    }

    /** An allergy without a test list, or with fewer tests, is compared and checksummed without failing. */
    @Test
    public void allergyWithMissingOrFewerTestsIsComparedAndChecksummed() {
        AllergyEntity.TestItem prick = new AllergyEntity.TestItem();
        prick.setIdentifier("PRICK");
        prick.setTested(true);
        AllergyEntity withoutTests = new AllergyEntity();
        AllergyEntity withTwoTests = new AllergyEntity();
        // The second item is an empty TestItem with nothing set, so the comparison must also cope
        // with unset fields.
        withTwoTests.setTestItems(Arrays.asList(prick, new AllergyEntity.TestItem()));
        AllergyEntity withOneTest = new AllergyEntity();
        withOneTest.setTestItems(Collections.singletonList(prick));
        // Compared both ways, since a missing list and a shorter list can each sit on either side;
        // only a non-null result is required.
        assertNotNull(withoutTests.getModifiedFields(withTwoTests));
        assertNotNull(withTwoTests.getModifiedFields(withoutTests));
        assertNotNull(withTwoTests.getModifiedFields(withOneTest));
        assertNotNull(ValidationItem.getAllergyChecksum(withTwoTests));
    }

    /** A medicament whose mg is text and whose amount is an object keeps its other fields, in both mappings. */
    @Test
    public void medicamentWithUnreadableAmountsKeepsItsName() {
        // mg holds a word where a number is expected and amount is an empty object, so neither can
        // be read as a value.
        JsonElement json = new JsonParser().parse("{\"name\":\"Cetirizin\",\"mg\":\"zehn\",\"amount\":{}}");
        assertEquals("Cetirizin", JsonUtils.getGsonWithDate().fromJson(json, MedicamentEntity.class).getName());
        // Runs the validation deserializer with a null context, so this input must be handled
        // without one.
        assertEquals("Cetirizin", new ValidationDeserializer().deserialize(json, MedicamentEntity.class, null).getName());
    }

    /** A stored medicament type is read on a phone set to Turkish, whose upper case of i is dotted. */
    @Test
    public void medicamentTypeIsReadInTurkish() {
        Locale phone = Locale.getDefault();
        // Turkish upper-cases i to a dotted İ, so a lookup that upper-cased "Antihistamine" under
        // the default locale would not yield the name ANTIHISTAMINE.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MedicamentEntity stored = new MedicamentEntity();
            stored.setMedicamentType("Antihistamine");
            assertEquals(MedicamentType.ANTIHISTAMINE, new MedicamentMapper().transformEntity(stored).getMedicamentType());
        } finally {
            // Restored in finally, so a failing assertion cannot leave the Turkish locale in place
            // for later tests in the same JVM.
            Locale.setDefault(phone);
        }
    }

    @Test
    public void retryWithDelayRetriesThenGivesUp() {
        final AtomicInteger attempts = new AtomicInteger();
        // Fails while the incremented count is below 3. Starting from 0 it fails on attempts 1 and
        // 2 and emits "up" on the third subscription.
        Observable<String> failing = Observable.defer(() -> attempts.incrementAndGet() < 3
                ? Observable.<String>error(new IllegalStateException("down")) : Observable.just("up"));

        TestSubscriber<String> recovered = new TestSubscriber<>();
        failing.retryWhen(new RetryWithDelay(5, 10)).subscribe(recovered);
        recovered.awaitTerminalEvent();
        recovered.assertValue("up");

        // From -10 the counts -9, -8 and -7 are all below 3, so every attempt fails. The expected
        // -7 means three subscriptions in all before the error is passed on.
        attempts.set(-10);
        TestSubscriber<String> failed = new TestSubscriber<>();
        failing.retryWhen(new RetryWithDelay(3, 10)).subscribe(failed);
        failed.awaitTerminalEvent();
        // What reaches the subscriber must be the source's own IllegalStateException, not a
        // wrapper around it.
        failed.assertError(IllegalStateException.class);
        assertEquals(-7, attempts.get());
    }

    /**
     * Every contact gets the same phone number; only the first name differs.
     */
    private static EmergencyContactEntity contact(String name) {
        EmergencyContactEntity contact = new EmergencyContactEntity();
        contact.setFirstName(name);
        contact.setPhone("0311234567");
        return contact;
    }
}
