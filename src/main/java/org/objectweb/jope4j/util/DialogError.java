package org.objectweb.jope4j.util;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Open Error Dialog
 *
 */
public class DialogError {

    /**
     * Not instantiable
     */
    private DialogError() {
    }

    /**
     * Pops up an error dialog
     *
     * @param text Content of the error dialog
     */
    public static void open(String text) {
        MessageDialog.openError(null, "JOPE4J", new StringBuffer().append("Exception : ").append(text).toString());
    }

}
