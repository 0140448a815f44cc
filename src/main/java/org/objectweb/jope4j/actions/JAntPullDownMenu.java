package org.objectweb.jope4j.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.objectweb.jope4j.util.CurrentProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A sub menu with one Ant action per target of an Ant script
 */
public class JAntPullDownMenu extends Action implements IMenuCreator {

    /**
     * The Ant script
     */
    private String buildFile = null;

    /**
     * The targets of the menu
     */
    private String[] targets = null;

    /**
     * The menu
     */
    private Menu menu = null;

    /**
     * Construct a sub menu with the given targets of an Ant script
     *
     * @param buildFile The Ant script
     * @param label The text of the sub menu
     * @param targets The targets
     */
    public JAntPullDownMenu(String buildFile, String label, String[] targets) {
        super(label, IAction.AS_DROP_DOWN_MENU);
        this.buildFile = buildFile;
        this.targets = targets;
        setMenuCreator(this);
    }

    /**
     * Construct a sub menu with every target of an Ant script
     *
     * @param buildFile The Ant script
     * @param label The text of the sub menu
     */
    public JAntPullDownMenu(String buildFile, String label) {
        this(buildFile, label, false);
    }

    /**
     * Construct a sub menu with the targets of an Ant script
     *
     * @param buildFile The Ant script
     * @param label The text of the sub menu
     * @param mainTargets if true only the main targets (with a description)
     */
    public JAntPullDownMenu(String buildFile, String label, boolean mainTargets) {
        this(buildFile, label, getTargets(buildFile, mainTargets));
    }

    /**
     * Read the targets of an Ant script, in file order
     *
     * @param buildFile The Ant script
     * @param mainTargets if true only the targets with a description
     * @return the targets, none if the script can't be read
     */
    private static String[] getTargets(String buildFile, boolean mainTargets) {
        List names = new ArrayList();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(buildFile)).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if ((node instanceof Element) && node.getNodeName().equals("target")
                        && (!mainTargets || ((Element) node).getAttribute("description").length() > 0)) {
                    names.add(((Element) node).getAttribute("name"));
                }
            }
        } catch (Exception e) {
            // a missing or unreadable script gives an empty menu
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Fill a new menu with one Ant action per target
     *
     * @param newMenu The new menu
     * @return the menu
     */
    private Menu fill(Menu newMenu) {
        dispose();
        menu = newMenu;
        for (int i = 0; i < targets.length; i++) {
            new ActionContributionItem(new JAntAction(CurrentProject.getProjectConfig(), targets[i],
                    buildFile, targets[i])).fill(menu, -1);
        }
        return menu;
    }

    public Menu getMenu(Control parent) {
        return fill(new Menu(parent));
    }

    public Menu getMenu(Menu parent) {
        return fill(new Menu(parent));
    }

    public void dispose() {
        if ((menu != null) && !menu.isDisposed()) {
            menu.dispose();
        }
        menu = null;
    }
}
