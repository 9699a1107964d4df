/*
 * Extension functions that give any View its accessibility behaviour by installing an
 * AccessibilityDelegateCompat. applyAccessibility unpacks an AccessibilityInfo into
 * applyAccessibilityLabel. That function sets the content description, adds a custom action and a
 * collection position to the node, and rewrites the spoken event text. It can also queue a state
 * announcement through reannounceAccessibility. resetAccessibility and forwardFocusEvents each
 * install their own delegate, and a view holds only one, so whichever of these three runs last
 * replaces the others.
 */
package app.consent.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Applies accessibility properties to the View with the details contained in this [AccessibilityInfo]
 */
internal fun View.applyAccessibility(accessibility: AccessibilityInfo) {
    applyAccessibilityLabel(
        label = accessibility.label,
        actionDescription = accessibility.actionDescription,
        stateDescription = accessibility.stateDescription,
        announceState = accessibility.announceState,
        actionId = accessibility.actionId,
        collectionItemPosition = accessibility.collectionItemPosition
    )
}

internal fun View.applyAccessibilityLabel(
    label: String? = null,
    actionDescription: String? = null,
    stateDescription: String? = null,
    announceState: Boolean = false,
    actionId: Int = AccessibilityNodeInfo.ACTION_CLICK,
    collectionItemPosition: Int? = null
) {
    // Nothing to describe
    if (label.isNullOrBlank() && actionDescription.isNullOrBlank()) {
        return
    }

    val safeContentDescription = if (stateDescription != null) "$label, $stateDescription" else label
    // The content description is kept only for ImageButtons or when a state or action is
    // described. Example: label "Wifi" with state "On" on a plain view gives "Wifi, On". Label
    // "Wifi" alone gives null here, but the event override below still speaks "Wifi".
    val spokenText = if (this is ImageButton || !stateDescription.isNullOrBlank() || !actionDescription.isNullOrBlank()) {
        safeContentDescription
    } else {
        null
    }

    contentDescription = spokenText

    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Add custom accessibility action
                if (actionDescription.isNullOrBlank().not()) {
                    // The action is registered under actionId, which defaults to ACTION_CLICK, so
                    // services read actionDescription as the label of that action.
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            actionId,
                            actionDescription
                        )
                    )
                }
                if (collectionItemPosition != null) {
                    // Marks the node as row collectionItemPosition, spanning one row and one
                    // column at column 0, and not a heading.
                    info.setCollectionItemInfo(
                        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                            collectionItemPosition,
                            1,
                            0,
                            1,
                            false
                        ))
                } else {
                    // Clears any position the node already carries when no position is given.
                    info.setCollectionItemInfo(null)
                }
            }

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                // Replaces the text the platform gathered with the combined label and state.
                // ImageButtons keep their default event text.
                if (safeContentDescription.isNullOrBlank().not() && this@applyAccessibilityLabel !is ImageButton) {
                    event.text.clear()
                    event.text.add(safeContentDescription)
                }
            }
        }
    )

    if (announceState && stateDescription.isNullOrBlank()
            .not() && label.isNullOrBlank().not()
    ) {
        // Runs once the view's message queue reaches it; reannounceAccessibility then posts once
        // more to the main looper before it sends.
        post { reannounceAccessibility(label!!, stateDescription) }
    }
}

/**
 * Replaces any delegate set by applyAccessibilityLabel, so the custom action and the event text
 * rewrite are dropped along with the collection position.
 */
internal fun View.resetAccessibility() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCollectionItemInfo(null)
            }
        }
    )
}

internal fun View.reannounceAccessibility(label: String, stateDescription: String?) {

    // Builds a TYPE_ANNOUNCEMENT event that carries the label and, when present, the state as
    // separate text entries, then sends it from inside apply.
    fun View.announceForAccessibility(label: String, stateDescription: String?, am: AccessibilityManager) {

        val accessibilityEvent = AccessibilityEvent.obtain().apply {
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            className = this@announceForAccessibility::class.java.name
            packageName = this@announceForAccessibility.context.packageName

            text.add(label)

            stateDescription?.let {
                text.add(it)
            }

            am.sendAccessibilityEvent(this)
        }
    }

    // Nothing is posted when the accessibility manager reports that it is disabled.
    context.accessibilityManager.let { am ->
        if (am.isEnabled) {
            Handler(Looper.getMainLooper()).post {
                announceForAccessibility(label, stateDescription, am)
            }
        }
    }
}

/**
 * Before the default handling of an accessibility focus action, sends
 * TYPE_VIEW_ACCESSIBILITY_FOCUSED from the host. The return value still comes from the default
 * implementation.
 */
internal fun View.forwardFocusEvents() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
                    host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                }

                return super.performAccessibilityAction(host, action, args)
            }
        }
    )
}
