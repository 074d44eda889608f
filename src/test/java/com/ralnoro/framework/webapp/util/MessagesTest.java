/*
 * Checks that Messages keeps error, info and warning keys in separate ordered lists. Each list can
 * be reached by its kind constant or by a named accessor. addAll appends another Messages' entries
 * after the current ones, kind by kind.
 */
package com.ralnoro.framework.webapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void keepsEachKindOfMessageInItsOwnOrderedList() {
        Messages messages = new Messages();
        messages.addError("error.second");
        // The indexed form inserts at position 0, ahead of the earlier "error.second".
        messages.addError(0, "error.first");
        messages.add(Messages.INFO, "info.saved");
        messages.addWarning("warning.late");
        messages.add(Messages.WARNING, "warning.later");

        assertArrayEquals(new String[] { "error.first", "error.second" }, messages.get(Messages.ERROR));
        assertArrayEquals(new String[] { "info.saved" }, messages.getInfo());
        assertEquals("warning.later", messages.getWarning(1));
        assertEquals(2, messages.getWarningCount());
        // A kind with no messages gives null rather than an empty array, and so does an unknown
        // kind such as 42.
        assertNull(new Messages().getErrors());
        assertNull(messages.get(42));
    }

    @Test
    public void addAllAppendsAnotherRequestsMessages() {
        Messages saved = new Messages();
        saved.addError("error.saved");
        saved.addInfo("info.saved");
        Messages current = new Messages();
        current.addError("error.current");

        // The errors of saved are placed after the errors of current, giving the order current,
        // then saved.
        current.addAll(saved);
        assertArrayEquals(new String[] { "error.current", "error.saved" }, current.getErrors());
        assertArrayEquals(new String[] { "info.saved" }, current.getInfo());
        assertEquals(0, current.getWarningCount());
    }
}
