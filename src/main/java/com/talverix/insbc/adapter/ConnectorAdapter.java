/*
 * Empty base class extended by the NFC connector adapters. It declares no members.
 */
package com.talverix.insbc.adapter;

public class ConnectorAdapter {

}
