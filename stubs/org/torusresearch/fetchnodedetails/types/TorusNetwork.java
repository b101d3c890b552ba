package org.torusresearch.fetchnodedetails.types;

/* Stands in for Torus fetch-node-details (org.torusresearch:fetch-node-details-java, not served): the network names. */
public enum TorusNetwork {
    AQUA
}
