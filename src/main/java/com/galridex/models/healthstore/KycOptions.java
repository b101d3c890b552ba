package com.galridex.models.healthstore;

public class KycOptions {
}
