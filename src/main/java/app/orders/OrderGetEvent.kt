package app.orders

/** Asks the orders page to fetch the orders again. */
class OrderGetEvent
