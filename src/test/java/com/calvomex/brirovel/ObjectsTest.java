/*
 * Checks two pieces of plain logic under Robolectric: the display text built from a customer's
 * locations, and how MachineArticleInAssignment.round rounds. The values are built directly, with
 * no screen or server involved.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirovel.objects.CustomerSetGet;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

    private static CustomerSetGet.CustomerLocationSetGet location(CustomerSetGet customer, String city, String street,
            String number, String description) {
        // CustomerLocationSetGet is an inner class, so each location has to be created through an
        // existing customer.
        CustomerSetGet.CustomerLocationSetGet location = customer.new CustomerLocationSetGet();
        location.setCity(city);
        location.setStreet(street);
        location.setNumber(number);
        location.setDescription(description);
        return location;
    }

    @Test
    public void locationTextLeavesOutEmptyPartsAndANumberWithoutStreet() {
        CustomerSetGet customer = new CustomerSetGet();
        ArrayList<CustomerSetGet.CustomerLocationSetGet> locations = new ArrayList<>();
        locations.add(location(customer, "Leusden", "Zuidweg", "4", "Erf"));
        // The text "null", an empty street and a number with no street are all expected to drop
        // out, leaving only the description.
        locations.add(location(customer, "null", "", "7", "Weiland"));
        locations.add(location(customer, null, null, null, "NULL"));
        customer.setCustomerLocations(locations);
        assertEquals("Leusden, Zuidweg 4, Erf", locations.get(0).getUiText());
        assertEquals("Weiland", locations.get(1).getUiText());
        assertEquals("", locations.get(2).getUiText());
        // The third location gives an empty text, and it is expected to add no line to the joined
        // result.
        assertEquals("Leusden, Zuidweg 4, Erf\nWeiland", customer.getLocationsUiText());
    }

    @Test
    public void amountsAreRoundedHalfUpToTwoPlacesOfTheirDecimalValue() {
        // 0.125 is exact in binary, so half-up gives 0.13 where half-even would give 0.12.
        assertEquals(0.13, MachineArticleInAssignment.round(0.125, 2), 0);
        // The double 1.005 lies slightly below 1.005, so expecting 1.01 requires rounding the
        // decimal form rather than the binary value.
        assertEquals(1.01, MachineArticleInAssignment.round(1.005, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> MachineArticleInAssignment.round(1.5, -1));
    }
}
