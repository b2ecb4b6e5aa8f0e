package es.lorroto.allergiepass.data;

import static org.junit.Assert.assertEquals;

import org.cryptonode.jncryptor.CryptorException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CypherUtilsTest {

    @Test
    public void localEncryptionRoundTripsAndRefusesAnotherPassword() throws Exception {
        byte[] sealed = CypherUtils.localEncrypt("secret", "{\"name\":\"Anna\"}");
        assertEquals("{\"name\":\"Anna\"}", CypherUtils.localDecrypt("secret", sealed));
        try {
            CypherUtils.localDecrypt("other", sealed);
            throw new AssertionError("decrypted with the wrong password");
        } catch (CryptorException expected) {
        }
    }

    @Test
    public void checksumIsUnsignedCrc32() {
        assertEquals("3904355907", CypherUtils.calculateDataChecksum("a"));
        assertEquals(null, CypherUtils.calculateDataChecksum(""));
    }
}
