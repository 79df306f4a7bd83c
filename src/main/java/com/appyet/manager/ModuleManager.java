/*
 * Finds modules by id in the list it is given; the list is kept by reference, not copied.
 */
package com.appyet.manager;

import com.appyet.data.Module;

import java.util.List;

public class ModuleManager {
    public final List<Module> modules;

    public ModuleManager(List<Module> modules) {
        this.modules = modules;
    }

    public Module getModule(long id) {
        for (Module module : modules) {
            if (module.id == id) {
                return module;
            }
        }
        // Returns null when no module has the id; if ids repeat, the first match in list order
        // wins.
        return null;
    }
}
