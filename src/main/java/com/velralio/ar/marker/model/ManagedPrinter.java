package com.velralio.ar.marker.model;

/**
 * One installed model of the current region, as listed by DbOperate.getPrintersPerference;
 * printerDelete marks it for deletion and is never stored.
 */
public class ManagedPrinter {

	private int printerId;
	private int canRemoved;
	private String printerName;
	private String printerImage;
	/**
	 * Defaults to false, so a freshly listed printer starts unmarked.
	 */
	private boolean printerDelete;

	public int getPrinterId() {
		return printerId;
	}

	public void setPrinterId(int printerId) {
		this.printerId = printerId;
	}

	public void setCanRemoved(int canRemoved) {
		this.canRemoved = canRemoved;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getPrinterImage() {
		return printerImage;
	}

	public void setPrinterImage(String printerImage) {
		this.printerImage = printerImage;
	}

	public boolean isPrinterDelete() {
		return printerDelete;
	}

	public void setPrinterDelete(boolean printerDelete) {
		this.printerDelete = printerDelete;
	}
}
