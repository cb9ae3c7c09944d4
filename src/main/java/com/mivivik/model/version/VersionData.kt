package com.mivivik.model.version

/**
 * Payload of the app version check (GET app/verison); no present code reads a field of it.
 */
class VersionData
