package org.objectweb.jope4j.actions;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.objectweb.jope4j.util.CurrentProject;

/**
 * Base of the JOPE4J pull down menus, on the toolbar and in the menu bar
 */
public abstract class JCommonPullDownMenu implements IWorkbenchWindowPulldownDelegate2 {

    /**
     * The menu
     */
    private Menu menu = null;

    /**
     * Fill the menu each time it opens
     *
     * @param menu The menu
     */
    protected abstract void fillMenu(Menu menu);

    /**
     * Add an action (or a sub menu) to a menu
     *
     * @param menu The menu
     * @param action The action
     */
    protected void addToMenu(Menu menu, IAction action) {
        new ActionContributionItem(action).fill(menu, -1);
    }

    /**
     * Add a separator to a menu
     *
     * @param menu The menu
     */
    protected void addSeparator(Menu menu) {
        new MenuItem(menu, SWT.SEPARATOR);
    }

    /**
     * Fill a new menu, and fill it again each time it opens
     *
     * @param newMenu The new menu
     * @return the menu
     */
    private Menu fill(Menu newMenu) {
        dispose();
        menu = newMenu;
        menu.addMenuListener(new MenuAdapter() {
            public void menuShown(MenuEvent e) {
                refill();
            }
        });
        refill();
        return menu;
    }

    /**
     * Fill the menu again
     */
    private void refill() {
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].dispose();
        }
        fillMenu(menu);
    }

    public Menu getMenu(Control parent) {
        return fill(new Menu(parent));
    }

    public Menu getMenu(Menu parent) {
        return fill(new Menu(parent));
    }

    /**
     * The project of the selected resource becomes the current project
     */
    public void selectionChanged(IAction action, ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(),
                    IResource.class);
            IProject project = (resource == null) ? null : resource.getProject();
            if (project != null) {
                CurrentProject.setCurrent(project);
            }
        }
    }

    public void init(IWorkbenchWindow window) {
    }

    public void run(IAction action) {
    }

    public void dispose() {
        if ((menu != null) && !menu.isDisposed()) {
            menu.dispose();
        }
        menu = null;
    }
}
