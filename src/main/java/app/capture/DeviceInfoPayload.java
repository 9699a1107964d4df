/*
 * Gathers device details for one payload in two steps. First the Builder reads them once from a
 * DeviceInfoProvider and stamps a creation time. The caller then sets sessionId and attemptCount
 * on it and hands it to the DeviceInfoPayload constructor, which copies each value through the
 * builder's getters. The JSON fields are copied by reference, so the payload and the builder share
 * the same objects.
 */
package app.capture;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfoPayload {
    public final String sessionId;
    public final int attemptCount;
    public final int deviceKind;
    public final String osName;
    public final String osVersion;
    public final String deviceModel;
    public final String deviceBrand;
    public final String appVersion;
    public final JSONObject typeOrigin;
    public final JSONObject deviceResolution;
    public final JSONArray events;
    public final long createdAt;

    /**
     * Fields left unset on the builder come through as their defaults, so sessionId is null and
     * attemptCount is 0 unless they are assigned before this call.
     */
    public DeviceInfoPayload(Builder builder) {
        sessionId = builder.getSessionId();
        attemptCount = builder.getAttemptCount();
        deviceKind = builder.getDeviceKind();
        osName = builder.getOsName();
        osVersion = builder.getOsVersion();
        deviceModel = builder.getDeviceModel();
        deviceBrand = builder.getDeviceBrand();
        appVersion = builder.getAppVersion();
        typeOrigin = builder.getTypeOrigin();
        deviceResolution = builder.getDeviceResolution();
        // The payload keeps the builder's own JSONArray, so events appended through either one
        // show up in both.
        events = builder.getEvents();
        createdAt = builder.getCreatedAt();
    }

    public static final class Builder {
        /**
         * These are the only mutable builder fields, and nothing here sets them, so they must be
         * assigned directly before building.
         */
        public String sessionId;
        public int attemptCount;
        public final int deviceKind;
        public final String osName;
        public final String osVersion;
        public final String deviceModel;
        public final String deviceBrand;
        public final String appVersion;
        public final JSONObject typeOrigin;
        public final JSONObject deviceResolution;
        public final JSONArray events;
        public final long createdAt;

        public Builder(DeviceInfoProvider deviceInfo) {
            deviceKind = deviceInfo.getDeviceKind();
            osName = deviceInfo.getOsName();
            osVersion = deviceInfo.getOsVersion();
            deviceModel = deviceInfo.getDeviceModel();
            deviceBrand = deviceInfo.getDeviceBrand();
            appVersion = deviceInfo.getAppVersion();
            typeOrigin = deviceInfo.getTypeOrigin();
            deviceResolution = deviceInfo.getDeviceResolutionJson();
            // Starts empty; this same array is later exposed as the payload's events.
            events = new JSONArray();
            // Milliseconds since the epoch at builder creation, not at payload creation.
            createdAt = new Date().getTime();
        }

        public final String getOsVersion() {
            return osVersion;
        }

        public final String getDeviceBrand() {
            return deviceBrand;
        }

        public final String getDeviceModel() {
            return deviceModel;
        }

        public final JSONObject getDeviceResolution() {
            return deviceResolution;
        }

        public final int getDeviceKind() {
            return deviceKind;
        }

        public final String getOsName() {
            return osName;
        }

        public final JSONArray getEvents() {
            return events;
        }

        public final int getAttemptCount() {
            return attemptCount;
        }

        public final long getCreatedAt() {
            return createdAt;
        }

        public final String getAppVersion() {
            return appVersion;
        }

        public final JSONObject getTypeOrigin() {
            return typeOrigin;
        }

        public final String getSessionId() {
            return sessionId;
        }
    }
}
