/*
 * Finder overlay controller type for the document scanner, with no members of its own.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.ui.IFinderViewController

interface IDocumentFinderViewController : IFinderViewController
