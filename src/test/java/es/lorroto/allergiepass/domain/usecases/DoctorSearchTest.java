package es.lorroto.allergiepass.domain.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.data.jsonentity.DoctorSearchResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;

import org.junit.Test;

import java.util.List;

/**
 * Issue 5: the web service's doctor directory, searched as SearchDoctorPresenter searches it
 * (APIClient.getDoctorList), finds a doctor by name and nothing for an unknown name.
 */
public class DoctorSearchTest extends AppTest {

    @Test
    public void findsByNameAndNothingForAnUnknownName() throws Exception {
        List<DoctorSearchResponse.DoctorResultEntity> found = new APIClient().getDoctorList("keller", 0).getDoctorList();
        assertEquals(1, found.size());
        assertEquals("Anna", found.get(0).getFirstName());
        assertEquals(DoctorSearchResponse.DoctorSpecializationType.SPECIALIST, found.get(0).getSpecializationId());
        assertTrue(new APIClient().getDoctorList("Nobody Unknown", 0).getDoctorList().isEmpty());
    }
}
