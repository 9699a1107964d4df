package core

import android.app.Application

/** The base of the phone program's Application. */
open class BaseApplication : Application()
