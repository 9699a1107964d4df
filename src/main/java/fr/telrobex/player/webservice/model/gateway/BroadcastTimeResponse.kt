package fr.telrobex.player.webservice.model.gateway
