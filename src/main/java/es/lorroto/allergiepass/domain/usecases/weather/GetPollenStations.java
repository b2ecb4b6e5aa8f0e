/*
 * Fetches pollen station XML through APIClient, maps each station to a Station holding its name
 * plus the type and date of its first measure, and emits the list once. Fetch or parse errors are
 * printed and swallowed, so the subscriber then sees completion with no item, never onError.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.model.PollenStationsXmlModel;
import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.domain.model.StationMeasureXmlModel;
import es.lorroto.allergiepass.domain.model.StationXmlModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.Observable;
import rx.Subscriber;

/**
 * Use case for getting pollen station data
 *
 */
public class GetPollenStations {

    /**
     * Display format: day.month.year hour:minute, without seconds.
     */
    public final static String TIMESFORMAT = "dd.MM.yyyy HH:mm";
    /**
     * Timestamp format as the service sends it; fromSDateToEDate parses with this pattern.
     */
    public final static String TIMESERVICEFORMAT = "yyyy-MM-dd HH:mm:ss";

    public GetPollenStations() {
        super();

    }

    public Observable<List<Station>> execute() {
        return Observable.create(new Observable.OnSubscribe<List<Station>>() {

            @Override
            public void call(Subscriber<? super List<Station>> subscriber) {
                List<Station> stationList = null;
                try {
                    String xmlString = new APIClient().getPollenStations();
                    stationList = parseStationData(xmlString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // stationList stays null when anything above threw, so only a successful parse is
                // emitted; an empty list is still emitted.
                if (stationList != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(stationList);
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Parses to java data from XML response using Simple Framework
     * @param xmlString xml string from req
     * @return List<Station>
     * @throws Exception thrown when there's something happened parsing
     */
    public List<Station> parseStationData(String xmlString) throws Exception {
        List<Station> stationList = new ArrayList<>();
        Serializer serializer = new Persister();
        PollenStationsXmlModel stationsXmlModel = serializer.read(PollenStationsXmlModel.class, xmlString);
        for (StationXmlModel stationXml : stationsXmlModel.getStationList()) {

            Station station = new Station();
            station.setName(stationXml.getName());
            // StationMeasures
            StationMeasureXmlModel measure = stationXml.getStationMeasureList().get(0);
            // Only the first measure is read; a non-numeric type throws NumberFormatException and
            // an empty measure list throws too, either one aborting the whole parse.
            station.setType(Integer.parseInt(measure.getType()));

            station.setDate(measure.getDate());
            stationList.add(station);
        }

        return stationList;
    }

    /**
     * Parses with TIMESERVICEFORMAT and prints with TIMESFORMAT, so year-month-day order becomes
     * day.month.year and seconds are dropped; input not matching the service pattern throws
     * ParseException.
     */
    public String fromSDateToEDate(String dd) throws ParseException {
        SimpleDateFormat dfFrom = new SimpleDateFormat(TIMESERVICEFORMAT);
        SimpleDateFormat dfTo =new SimpleDateFormat(TIMESFORMAT);
        Date d = null;
        d = dfFrom.parse(dd);
        return dfTo.format(d);
    }
}
