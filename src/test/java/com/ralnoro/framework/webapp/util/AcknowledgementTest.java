/*
 * Checks that an Acknowledgement whose label is the LICENSE constant reports the localized text
 * "License", while any other label string is returned unchanged.
 */
package com.ralnoro.framework.webapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AcknowledgementTest {

    @Test
    public void theLicenseLabelIsLocalizedOtherLabelsAreKept() {
        Acknowledgement license = new Acknowledgement("Uses ICU", "http://localhost/icu-license.html",
            Acknowledgement.LICENSE);
        assertEquals("License", license.getUrlLabel());

        Acknowledgement plain = new Acknowledgement("Uses Struts", "http://localhost/struts.html", "Struts home");
        assertEquals("Struts home", plain.getUrlLabel());
    }
}
