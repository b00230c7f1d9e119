/*
 * Tests the CheckEntries rules for phone numbers, codes and mail addresses, and the country-code
 * prefix applied to numbers.
 */
package com.telravik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The entry rules the sign-in, profile, commission and contact jobs rest on. */
public class CheckEntriesTest {

    @Test
    public void phoneCodeAndMailRules() {
        // A ten-digit number starting with 05 is accepted, while nine digits, a 06 start or null
        // are refused.
        assertTrue(CheckEntries.isPhone("0551234567"));
        assertFalse(CheckEntries.isPhone("055123456"));
        assertFalse(CheckEntries.isPhone("0651234567"));
        assertFalse(CheckEntries.isPhone(null));
        assertTrue(CheckEntries.isValidCode("1234"));
        assertFalse(CheckEntries.isValidCode("12a4"));
        assertTrue(CheckEntries.isMail("a@b.sa"));
        assertFalse(CheckEntries.isMail("a@"));
    }

    @Test
    public void numbersGetTheCountryCodeOnce() {
        // A local 0 prefix, a "+966" number with spaces and a "00966" prefix all reduce to one
        // form, so the code is never added twice.
        assertEquals("966551234567", CheckEntries.addCodeToNumber("0551234567"));
        assertEquals("966551234567", CheckEntries.addCodeToNumber("+966 55 123 4567"));
        assertEquals("966551234567", CheckEntries.addCodeToNumber("00966551234567"));
    }
}
