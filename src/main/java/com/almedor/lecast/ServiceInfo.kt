/*
 * Declares ServiceInfo with only an empty companion object and no members.
 */
package com.almedor.lecast

class ServiceInfo {
    companion object
}
