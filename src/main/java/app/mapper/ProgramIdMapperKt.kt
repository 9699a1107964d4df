/*
 * Copies a program's numeric id and readableId between the stored and catalog id types, in both
 * directions.
 */
package app.mapper

import app.catalog.EntityId
import fr.telrobex.kids.data.local.internal.model.SerializableProgramId

fun SerializableProgramId.toProgramId() =
    EntityId.ProgramId(id = id, readableId = readableId)

fun EntityId.ProgramId.toSerializableProgramId() =
    SerializableProgramId(id = id, readableId = readableId)
