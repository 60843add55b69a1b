/*
 * Holds a driver's profile as public mutable strings, which are also read through getName,
 * fullName and avatar.
 */
package com.evnevik.driver.data.model;

public class DriverProfile {
    public String firstName;
    public String name;
    public String email;
    public String avatar;

    public String getName() { return name; }

    public String fullName() { return firstName; }

    public String avatar() { return avatar; }
}
