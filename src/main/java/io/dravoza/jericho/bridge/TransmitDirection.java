/*
 * Download or upload; each P2pPolicyInstruction carries one of the two.
 */
package io.dravoza.jericho.bridge;

/**
 * Direction a P2P policy applies to.
 */
enum TransmitDirection {
    DOWNLOAD,
    UPLOAD
}
