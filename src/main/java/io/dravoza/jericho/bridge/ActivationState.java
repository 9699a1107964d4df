/*
 * Package-private enumeration of activation states from INVALID to BYPASSED; ordinal() follows
 * this declaration order, so inserting or reordering constants shifts the ordinals.
 */
package io.dravoza.jericho.bridge;

enum ActivationState {
    INVALID,
    STARTED,
    LOADING,
    ACCESS_REQUESTED,
    ACCESS_GRANTED,
    ENABLED,
    SDK_LOADING_FAILED,
    INSUFFICIENT_RESOURCE,
    IDLE,
    CONTENT_NOT_ACTIVATED,
    USAGE_QUOTA_REACHED,
    ACTIVATION_RATIO_FAILED,
    INVALID_DRAVOZA_KEY,
    SECURITY_VIOLATION,
    STOPPED,
    QOS_TESTER,
    LOW_RESOURCE,
    NETWORK_ERROR,
    PROTOCOL_ERROR,
    BYPASSED
}
