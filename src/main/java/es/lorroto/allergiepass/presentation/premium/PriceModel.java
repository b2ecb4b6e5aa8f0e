package es.lorroto.allergiepass.presentation.premium;

import es.lorroto.allergiepass.util.Logger;

import java.util.Currency;

/**
 * Price as a micros amount plus an ISO currency code, split for display into whole units and a
 * fraction.
 */
public class PriceModel {

    private Double amountMicros;
    private String currencyCode;

    public Double getAmountMicros() {
        return amountMicros;
    }

    public void setAmountMicros(Double amountMicros) {
        this.amountMicros = amountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getInteger() {
        // Truncates toward zero: 1990000 micros gives 1.99, so 1; a null amount gives 0.
        return this.amountMicros != null ? (int) (this.amountMicros / 1E6) : 0;
    }

    public double getDecimals() {
        // Only the fraction: 1990000 gives about 0.99, give or take double rounding.
        return this.amountMicros != null ? (this.amountMicros / 1E6 - getInteger()) : 0;
    }

    /**
     * Get the currency symbol (i.e. € for Euros) based on the ISO currency code given by Google Play Billing
     * If not possible, the ISO code is returned
     * @return String with the currency symbol
     */
    public String getCurrencySymbol() {
        if (this.currencyCode != null) {
            try {
                // An unknown code throws here; the exception is logged and the raw code is
                // returned below.
                return Currency.getInstance(currencyCode).getSymbol();
            } catch (Exception e) {
                Logger.StackTrace(e);
            }
        }
        return currencyCode;
    }
}
