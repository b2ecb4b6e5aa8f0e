/*
 * Gson model of a processing-summary reply carrying an integer status and the name and path of a
 * produced PDF file, read from the keys status, pdffilename and pdffilepath. The status is a boxed
 * Integer, so a missing key gives null.
 */
package es.lorroto.allergiepass.data.jsonentity.weather;

import com.google.gson.annotations.SerializedName;

public class ProcessSummaryResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("pdffilename")
    private String pdffilename;

    @SerializedName("pdffilepath")
    private String pdffilepath;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPdffilename() {
        return pdffilename;
    }

    public void setPdffilename(String pdffilename) {
        this.pdffilename = pdffilename;
    }

    public String getPdffilepath() {
        return pdffilepath;
    }

    public void setPdffilepath(String pdffilepath) {
        this.pdffilepath = pdffilepath;
    }
}
