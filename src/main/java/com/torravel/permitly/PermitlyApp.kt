package com.torravel.permitly

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class PermitlyApp : Hilt_PermitlyApp()
