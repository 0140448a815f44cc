package org.objectweb.jope4j.properties;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * JPropertyPage is the property page which get/set for the JonAS properties
 */

public class JPropertyPage extends PropertyPage {

  public static final String JONAS_BASE_PROPERTY = "JONAS_BASE";
  private static final String JONAS_BASE_TITLE = JONAS_BASE_PROPERTY + ':';
  public static final String JONAS_ROOT_PROPERTY = "JONAS_ROOT";
  private static final String JONAS_ROOT_TITLE = JONAS_ROOT_PROPERTY + ':';
  public static final String JONAS_TEST_PROPERTY = "JONAS_TEST";
  private static final String JONAS_TEST_TITLE = JONAS_TEST_PROPERTY + ':';
  public static final String JONAS_VMARGS_PROPERTY = "JONAS_VM_ARGS";
  private static final String JONAS_VMARGS_TITLE = "JONAS JVM Args:";
  private static final String CATALINA_55_USAGE ="Use of Tomcat 5.5 ? :";
  public static final String JONAS_CATALINA55_PROPERTY = "JONAS_CATALINA55_USED";
  
  /**
   * default JVM arguments, setting an HTTP proxy
   */
  public static final String JONAS_VMARGS_DEFAULT = "-Dhttp.proxyHost=proxy.example "
      + "-Dhttp.proxyPort=8080 " + "-Dhttp.proxySet=true "
      + "-Dhttp.nonProxyHosts=localhost|*.intranet.example";

  private static final int TEXT_FIELD_WIDTH = 50;
  private static final int NB_COLUMN_WORKSPACE = 3;
  
  private Text jonasBaseText;
  private Text jonasRootText;
  private Text jonasTestText;
  private Text jonasVmText;
  private Button jrButton;
  private Button jbButton;
  private Button jtButton;
  private Button catalina55UsedCheckBox;
  private JPropertyPage jPropertyPage;
  
  public JPropertyPage() {
    super();
    jPropertyPage = this;
  }

  /**
   * Add the first section which allows you to choose your JonAS_ROOT
   */
  private void addFirstSection(Composite parent) {
    Composite composite = createDefaultComposite(parent);

    // Label for JONAS_ROOT
    Label ownerLabel = new Label(composite, SWT.NONE);
    ownerLabel.setText(JONAS_ROOT_TITLE);

    // Text field for JONAS_ROOT
    jonasRootText = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = convertWidthInCharsToPixels(TEXT_FIELD_WIDTH);
    jonasRootText.setLayoutData(gd);

    // get the JONAS_ROOT of resource if specified and put it in the text field
    try {
      String defaultString = ((IResource) getElement())
          .getPersistentProperty(new QualifiedName("", JONAS_ROOT_PROPERTY));
      if (defaultString != null)
        jonasRootText.setText(defaultString);
      else
        jonasRootText.setText("");
    } catch (CoreException e1) {
      jonasRootText.setText("");
    }

    // Button browse for JONAS_ROOT path
    jrButton = new Button(composite, SWT.PUSH);
    jrButton.setText("Browse");
    
    // add mouse listener to the button
    jrButton.addMouseListener(new MouseListener() {
      public void mouseDoubleClick(MouseEvent e) {
      }

      public void mouseDown(MouseEvent e) {
      }

      public void mouseUp(MouseEvent e) {
        // TODO add the possibility to choose a directory and not a filename
        FileDialog d = new FileDialog(jPropertyPage.getShell(), SWT.OPEN);
        if (!jonasRootText.getText().equals("")
            && new File(jonasRootText.getText()).exists())
          d.setFilterPath(jonasRootText.getText());
        d.open();
        String filename = "";
        if (!d.getFileName().equals(""))
          filename = File.separator + d.getFileName();
        jonasRootText.setText(d.getFilterPath() + filename);
      }

    });

  }

  /**
   * Add the second section which allows you to choose your JONAS_BASE
   */
  private void addSecondSection(Composite parent) {
    Composite composite = createDefaultComposite(parent);

    // Label for JONAS_BASE
    Label ownerLabel = new Label(composite, SWT.NONE);
    ownerLabel.setText(JONAS_BASE_TITLE);

    // Text field for JONAS_BASE
    jonasBaseText = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = convertWidthInCharsToPixels(TEXT_FIELD_WIDTH);
    jonasBaseText.setLayoutData(gd);
    // get the JONAS_BASE of resource if specified and put it in the text field
    try {
      String defaultString = ((IResource) getElement())
          .getPersistentProperty(new QualifiedName("", JONAS_BASE_PROPERTY));
      if (defaultString != null)
        jonasBaseText.setText(defaultString);
      else
        jonasBaseText.setText("");
    } catch (CoreException e1) {
        jonasBaseText.setText("");
    }

    // Button browse for JONAS_BASE path
    jbButton = new Button(composite, SWT.PUSH);
    jbButton.setText("Browse");
    
    // add mouse listener to the button
    jbButton.addMouseListener(new MouseListener() {
      public void mouseDoubleClick(MouseEvent e) {
      }

      public void mouseDown(MouseEvent e) {
      }

      public void mouseUp(MouseEvent e) {
        FileDialog d = new FileDialog(jPropertyPage.getShell(), SWT.OPEN);

        if (!jonasBaseText.getText().equals("") 
            && new File(jonasBaseText.getText()).exists())
          d.setFilterPath(jonasBaseText.getText());
        d.open();
        String filename = "";
        if (!d.getFileName().equals(""))
          filename = File.separator + d.getFileName();
        
        jonasBaseText.setText(d.getFilterPath() + filename);
      }

    });


  }

  /**
   * Add the third section which allows you to choose your JONAS_TEST
   */
  private void addThirdSection(Composite parent) {
    Composite composite = createDefaultComposite(parent);

    // Label for JONAS_TEST
    Label ownerLabel = new Label(composite, SWT.NONE);
    ownerLabel.setText(JONAS_TEST_TITLE);

    // Text field for JONAS_TEST
    jonasTestText = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = convertWidthInCharsToPixels(TEXT_FIELD_WIDTH);
    jonasTestText.setLayoutData(gd);
    // get the JONAS_TEST of resource if specified and put it in the text field
    try {
      String defaultString = ((IResource) getElement())
          .getPersistentProperty(new QualifiedName("", JONAS_TEST_PROPERTY));
      if (defaultString != null)
        jonasTestText.setText(defaultString);
      else
        jonasTestText.setText("");
    } catch (CoreException e1) {
      jonasTestText.setText("");
    }

    // Button browse for JONAS_TEST path
    jtButton = new Button(composite, SWT.PUSH);
    jtButton.setText("Browse");

    // add mouse listener to the button
    jtButton.addMouseListener(new MouseListener() {
      public void mouseDoubleClick(MouseEvent e) {
      }

      public void mouseDown(MouseEvent e) {
      }

      public void mouseUp(MouseEvent e) {
        FileDialog d = new FileDialog(jPropertyPage.getShell(), SWT.OPEN);
        if (!jonasTestText.getText().equals("") 
            && new File(jonasTestText.getText()).exists())
          d.setFilterPath(jonasTestText.getText());
        d.open();
        String filename = "";
        if (!d.getFileName().equals(""))
          filename = File.separator + d.getFileName();
        jonasTestText.setText(d.getFilterPath() + filename);
      }

    });


  }
  
  /**
   * add the fourth section which allows you to configure JVM arguments for JOnAS
   * @param parent SWT Composite which is the property sheet page's main composite
   */
  private void addFourthSection(Composite parent){
    Composite composite = createDefaultComposite(parent);
 
    Label ownerLabel = new Label(composite, SWT.NONE);
    ownerLabel.setText(JONAS_VMARGS_TITLE);
    
    jonasVmText = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = convertWidthInCharsToPixels(TEXT_FIELD_WIDTH);
    jonasVmText.setLayoutData(gd);
    try {
      String defaultString = ((IResource) getElement())
          .getPersistentProperty(new QualifiedName("", JONAS_VMARGS_PROPERTY));
      if (defaultString != null)
        jonasVmText.setText(defaultString);
      else
        jonasVmText.setText(JONAS_VMARGS_DEFAULT);        
    } catch (CoreException e) {
      jonasVmText.setText(JONAS_VMARGS_DEFAULT);
 
    }
  }
  
  /**
   * add the fifth section which allows to choose if you use of Catalina 5.5 (or not)
   * (by default is not used for Tomcat 5.0)
   * @param parent SWT Composite
   */ 
  private void addFifthSection(Composite parent){
    Composite composite = createDefaultComposite(parent);
    
    catalina55UsedCheckBox = new Button(composite, SWT.CHECK);
    catalina55UsedCheckBox.setText(CATALINA_55_USAGE);
    // get property of your resource if specified
    try {
      String defaultString = ((IResource) getElement())
          .getPersistentProperty(new QualifiedName("", JONAS_CATALINA55_PROPERTY));
      if (defaultString != null && defaultString.equals("true")){
        catalina55UsedCheckBox.setSelection(true);
      } else {
        catalina55UsedCheckBox.setSelection(false);
      }
    } catch (CoreException e) {
      catalina55UsedCheckBox.setSelection(true);
    }
    
  }
  

  /**
   * add a separator line
   * 
   * @param parent
   *          SWT Composite which is the property sheet page's main composite
   */
  private void addSeparator(Composite parent) {
    Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    separator.setLayoutData(gridData);
  }

  /* @see PreferencePage#createContents(Composite) */
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    composite.setLayout(layout);
    GridData data = new GridData(GridData.FILL);
    data.grabExcessHorizontalSpace = true;
    composite.setLayoutData(data);
    
    addFirstSection(composite);
    addSeparator(composite);
    addSecondSection(composite);
    addSeparator(composite);
    addThirdSection(composite);
    addSeparator(composite);
    addFourthSection(composite);
    addSeparator(composite);
    addFifthSection(composite);
    return composite;
  }

  /**
   * create one line, contains a label, a text widget and a button
   * 
   * @param parent
   *          SWT Composite which is the property sheet page's main composite
   * @return Composite
   */
  private Composite createDefaultComposite(Composite parent) {
    Composite composite = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.numColumns = NB_COLUMN_WORKSPACE;
    composite.setLayout(layout);

    GridData data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    composite.setLayoutData(data);
    return composite;
  }

  /**
   * Restore the default values in the text fields
   */
  protected void performDefaults() {
    // Populate the text fields with the default values
    jonasRootText.setText("");
    jonasBaseText.setText("");
    jonasTestText.setText("");
    jonasVmText.setText(JONAS_VMARGS_DEFAULT);
  
  }
  
  /**
   * Store the properties on the resource
   * 
   * @return true if all the properties were stored
   */
  public boolean performOk() {

    // store the properties
    try {
      ((IResource) getElement()).setPersistentProperty(new QualifiedName("",
          JONAS_ROOT_PROPERTY), jonasRootText.getText());
      ((IResource) getElement()).setPersistentProperty(new QualifiedName("",
          JONAS_BASE_PROPERTY), jonasBaseText.getText());
      ((IResource) getElement()).setPersistentProperty(new QualifiedName("",
          JONAS_TEST_PROPERTY), jonasTestText.getText());
      ((IResource) getElement()).setPersistentProperty(new QualifiedName("",
          JONAS_VMARGS_PROPERTY), jonasVmText.getText());
      ((IResource) getElement()).setPersistentProperty(new QualifiedName("",
          JONAS_CATALINA55_PROPERTY), Boolean.toString(catalina55UsedCheckBox.getSelection()));      
      return true;
    } catch (CoreException e) {
      return false;
    }
  }

}
