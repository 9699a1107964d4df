/*
 * Shows a password prompt. When SettingsViewModel.isValidCode accepts the input, it turns on three
 * preference flags, returns RESULT_OK to its caller and closes. The code can be submitted with the
 * button or the keyboard's Go action, and both paths do the same writes, set the same result and
 * finish the same way. A rejected code shows a short toast and leaves the prompt open. Touching
 * outside the window does not dismiss it.
 */
package com.solraren.android.internal.features.clientmode.ui.developer

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import app.capture.ComposeState
import app.capture.SettingsViewModel
import com.solraren.android.R
import app.capture.PreferenceKey

internal class DeveloperActivationActivity : AppCompatActivity() {
    /**
     * The factory is built when the activity is constructed, passing the activity to
     * ComposeState.getInstance. The view model itself is created on first use of viewModel and is
     * scoped to this activity's store.
     */
    private val viewModelFactory = SettingsViewModel.SettingsViewModelFactory(ComposeState.getInstance(this).preferencesStore)
    private val viewModel by ViewModelLazy(SettingsViewModel::class, { viewModelStore }, { viewModelFactory }, { defaultViewModelCreationExtras })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.developer_activation_activity)
        bindViews()
        setFinishOnTouchOutside(false)
    }

    private fun bindViews() {
        // The layout must contain both ids, or the non-null assertions throw before any listener
        // is set.
        val passwordEditor = findViewById<EditText>(R.id.developer_password)!!
        val validationButton = findViewById<Button>(R.id.developer_validation_button)!!
        passwordEditor.setOnEditorActionListener { textView, actionId, _ ->
            return@setOnEditorActionListener onEditorAction(textView, actionId)
        }
        validationButton.setOnClickListener { onSubmitClick(passwordEditor) }
    }

    private fun onSubmitClick(passwordEditor: EditText) {
        val input = passwordEditor.text.toString()
        if (SettingsViewModel.isValidCode(input)) {
            viewModel.apply {
                // Developer mode, default replay masking and verbose logging are all set to true
                // together. No path here turns them back off.
                preferencesStore.putBoolean(PreferenceKey.DEVELOPER_MODE_ACTIVATION_STATE, true)
                preferencesStore.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
                preferencesStore.putBoolean(PreferenceKey.VERBOSE_LOG, true)
            }
            setResult(RESULT_OK)
            finish()
        } else {
            Toast.makeText(this, "Invalid password.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onEditorAction(textView: TextView, actionId: Int): Boolean {
        // Only the Go action is consumed, and it returns true whether or not the code is valid.
        // Every other action returns false, so default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val input = textView.text.toString()
            if (SettingsViewModel.isValidCode(input)) {
                viewModel.apply {
                    preferencesStore.putBoolean(PreferenceKey.DEVELOPER_MODE_ACTIVATION_STATE, true)
                    preferencesStore.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
                    preferencesStore.putBoolean(PreferenceKey.VERBOSE_LOG, true)
                }
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this, "Invalid password.", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        return false
    }
}
