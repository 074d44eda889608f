/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;

/**
 * The objects an association of a metadata object leads to.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class AssociationList extends ArrayList {
}
