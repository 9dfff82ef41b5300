package com.dalmedex.chefs.ui.logged_out_activity

import base.BaseActivity

/** The logged-out screens: welcome, log in, register, account verification. */
class LoggedOutActivity : BaseActivity()
