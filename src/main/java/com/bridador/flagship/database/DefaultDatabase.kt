/*
 * Abstract Room database base class with no tables, DAOs or members.
 */
package com.bridador.flagship.database

import androidx.room.RoomDatabase

abstract class DefaultDatabase : RoomDatabase() {
}
