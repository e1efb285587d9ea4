package com.lenovo.webkit.basic;

/**
 * A module registered with ModuleLifeControl: initialized once, told of activity lifecycle, released last.
 */
public interface IModuleLife {
    IModuleLife initModule();

    void releaseModule();

    void onActivityResume();

    void onActivityPause();

    void onActivityStart();

    void onActivityStop();
}
