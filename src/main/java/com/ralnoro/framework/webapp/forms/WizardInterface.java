package com.ralnoro.framework.webapp.forms;

import java.io.Serializable;

/**
 * A multi-page wizard driven by {@code WizardDispatchAction}, kept in the session between its pages.
 */
public interface WizardInterface extends Serializable {

    /**
     * Prepares a new wizard, before its first page is shown.
     */
    void setup();

    /**
     * Moves to the next page.
     */
    void next();

    /**
     * Moves to the previous page.
     */
    void previous();

    /**
     * Moves to the given page.
     * 
     * @param page The page number.
     */
    void setCurrentPage(int page);

    /**
     * Completes the wizard's work.
     */
    void finish();

    /**
     * @return <tt>true</tt> once the wizard has completed its work.
     */
    boolean isFinished();

    /**
     * Abandons the wizard.
     */
    void cancel();
}
