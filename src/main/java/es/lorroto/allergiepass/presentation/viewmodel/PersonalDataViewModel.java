/*
 * A mutable form model with a no-argument constructor and one getter and one setter for each
 * field. Every field starts null, including the boxed weight, so an unfilled value is null rather
 * than 0 or an empty string.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import android.graphics.Bitmap;

import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;

/**
 * The personal data as the profile form shows it; dates are strings in R.string.dateFormat.
 */
public class PersonalDataViewModel {

    /**
     * Uses the entity-layer GenderTypeEntity, unlike MenuItemUserViewModel, which uses the domain
     * GenderType.
     */
    private GenderTypeEntity gender;
    private String firstName;
    private String lastName;
    /**
     * No parsing or checking happens here; the string is stored exactly as given.
     */
    private String birthday;
    /**
     * Float rather than float, so a missing weight stays distinguishable from a weight of 0.
     */
    private Float weight;
    /**
     * The date the weight refers to, kept as a separate string next to it.
     */
    private String weightDate;
    private String address;
    private String zipCode;
    private String city;
    private String email;
    private String phone;
    /**
     * The Bitmap object itself is stored rather than a path, and getPhoto returns that same
     * instance.
     */
    private Bitmap photo;

    public PersonalDataViewModel() {
    }

    public GenderTypeEntity getGender() {
        return gender;
    }

    public void setGender(GenderTypeEntity gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getWeightDate() {
        return weightDate;
    }

    public void setWeightDate(String weightDate) {
        this.weightDate = weightDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
