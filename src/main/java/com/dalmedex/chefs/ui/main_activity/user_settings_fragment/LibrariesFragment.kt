/*
 * Shows the AboutLibraries library list screen and adds no behavior of its own.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment

internal class LibrariesFragment : LibsSupportFragment()
