package com.ironsource.mediationsdk.model;

/** Stand-in for the IronSource ad SDK's placement, the place an ad is shown in. */
public class Placement {
}
