package com.evnevik.driver.data.model;

/** The driver's profile as the driver API sends it (cached as JSON under "driver_profile"). */
public class DriverProfile {
    public String firstName;
    public String name;
    public String email;
    public String avatar;

    /** The family name; the settings header shows it after {@link #fullName()}. */
    public String getName() { return name; }

    /** The given name(s). */
    public String fullName() { return firstName; }

    /** The photo URL, or null for the fallback icon. */
    public String avatar() { return avatar; }
}
