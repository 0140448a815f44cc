package org.objectweb.jope4j.actions.sandbox;

import org.objectweb.jope4j.actions.JCommonAction;
import org.objectweb.jope4j.util.ProjectConfig;

/**
 * A simple disabled action to display an information text in a menu
 */

public class JInfoJOnASAction extends JCommonAction {

  public JInfoJOnASAction(ProjectConfig projectConfig, String info) {
    super(projectConfig, info);
    this.setEnabled(false);
  }
}
