package dev.norvanex.app;

import dev.norvanex.lib.NorvanexActivity;

/** TEMPORARY development scaffold: stands in for AppActivity until its services all compile; removed when the real one joins the build. */
public class AppActivity extends NorvanexActivity {
}
