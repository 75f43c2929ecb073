package com.briterio.base

import android.content.Context
import android.content.SharedPreferences

import com.briterio.intake.IntakeStep

/**
 * The IModule interface is for adding modules to a project.
 */
interface IModule {

    /**
     * Called when the App starts.
     */
    fun onCreate(context : Context) {

    }

    /**
     * Called when the App starts with a UI.
     */
    fun onCreateWithUi(context: Context) {
    }

    /**
     * Get the shared preferences
     */
    fun getModuleSharedPrefs(context : Context): SharedPreferences {
        // The file is named after the implementing class, so each module gets its own preferences
        // file.
        return context.getSharedPreferences(javaClass.name, Context.MODE_PRIVATE)
    }

    /**
     * Get intake steps
     */
    fun getIntakeSteps(context : Context) : List<IntakeStep> {
        // Modules add no intake steps unless they override this.
        return emptyList()
    }

    /**
     * Modules that expose no data return null for every key.
     */
    fun <T> getData(context : Context, key : String) : T? {
        return null
    }

    fun handleData(context : Context, key : String?, data : Map<String, Any>) {
        // Do nothing by default
    }

    companion object {
        const val MUSIC_LOGIN_STATUS = "musicloginstatus"
        const val MUSIC_PREMIUM_STATUS = "musicpremiumstatus"
        const val BEATSWITCH_SEND_ACCESSTOKEN = "beatswitchsendaccesstoken"
    }
}
